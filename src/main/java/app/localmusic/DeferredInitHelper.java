/*
 * Delays non-critical start-up work until the main-content-ready event arrives or a 5000 ms
 * fallback fires, whichever comes first. attachDeferredInit registers one helper instance with
 * TaskScheduler and posts the fallback on the main looper. Both paths check and set the shared
 * initDone flag, detach that helper and call runDeferredInit, so the path that comes later returns
 * early. The initStarted flag turns repeated attach calls into no-ops.
 */
package app.localmusic;

import android.os.Handler;
import android.os.Looper;

import cn.zenrevik.base.util.InitUtils;
import cn.zenrevik.mod.config.UniteConf;
import cn.zenrevik.mod.upgrade.UpgradeManager;

import events.EventNames;
import logging.AppLog;
import observer.AppObserver;
import remote.RemoteConfigManager;
import message.TaskScheduler;
import sync.SyncManager;
import user.UserManager;

/**
 * 延迟初始化助手，用于将非关键初始化操作推迟到首页内容就绪后再执行。
 * <p>
 * 触发条件：
 * 1. 监听 {@link EventNames#OBSERVER_MAIN_CONTENT_READY}（主要路径）
 * 2. 超时兜底：5000 毫秒后无论如何执行
 */
public class DeferredInitHelper implements AppObserver {

    private static volatile boolean initDone = false;
    private static volatile boolean initStarted = false;

    private DeferredInitHelper() {
    }

    /**
     * 注册首页就绪事件，并启动超时兜底。
     */
    public static void attachDeferredInit() {
        // Later calls return here, so only the first call registers a listener and posts a
        // fallback.
        if (initStarted) return;
        initStarted = true;

        // 监听首页内容就绪事件
        DeferredInitHelper helper = new DeferredInitHelper();
        TaskScheduler.getInstance().attach(EventNames.OBSERVER_MAIN_CONTENT_READY, helper);
        AppLog.info("DeferredInitHelper", "attached to OBSERVER_MAIN_CONTENT_READY");

        // 超时兜底：防止首页事件迟迟不来导致逻辑永远不执行
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!initDone) {
                initDone = true;
                // 反注册本次注册的实例，防止 TaskScheduler 里残留引用
                TaskScheduler.getInstance().detach(EventNames.OBSERVER_MAIN_CONTENT_READY, helper);
                AppLog.info("DeferredInitHelper", "triggered by timeout fallback");
                runDeferredInit();
            }
        }, 5000);
    }

    @Override
    public void onMainContentReady() {
        // 首页内容就绪
        if (initDone) return;
        initDone = true;
        // Detaching after the first event keeps later ready events from reaching this helper.
        TaskScheduler.getInstance().detach(EventNames.OBSERVER_MAIN_CONTENT_READY, this);
        AppLog.info("DeferredInitHelper", "triggered by OBSERVER_MAIN_CONTENT_READY");
        runDeferredInit();
    }

    /**
     * Runs the deferred start-up calls one after another on the caller's thread, which is the main
     * looper on the fallback path.
     */
    private static void runDeferredInit() {
        LocalMusicScanner.getInstance().forceAutoScan();
        UpgradeManager.getInstance().init();
        UpgradeManager.getInstance().checkUpgrade();
        InitUtils.init();
        RemoteConfigManager.INSTANCE.fetch();
        UniteConf.INSTANCE.load();
        SyncManager.getInstance().sync(true);
        PreloadManager.getInstance().preload(true);
        PaySwitchUtil.getInstance().initPaySwitch();
        PlayCacheUtils.INSTANCE.init();
        LoginDialogPatternUtil.INSTANCE.fetchLinkInfo();
        UserManager.init();
        CacheCleaner.clean();
        AppLog.info("DeferredInitHelper", "deferred init completed");
    }
}
