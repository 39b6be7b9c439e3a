package cn.zenrevik.base.util;

import app.localmusic.StoragePaths;
import cn.zenrevik.application.App;
import logging.AppLog;
import player.PlayerManager;
import message.EventKeys;
import message.TaskScheduler;
import observers.ICacheDirChangedObserver;
import storage.CacheDirStore;

/**
 * 缓存目录观察者
 */
public class CacheDirWatcher {

    public static void init() {
        registerCacheDirObserver();
    }

    /**
     * 注册缓存目录变化观察者
     * 仅在主进程中注册
     */
    private static void registerCacheDirObserver() {
        // Other processes register nothing and never react to cache directory changes.
        if (!App.getInstance().isMainProcess()) {
            return;
        }
        TaskScheduler.getInstance().addObserver(EventKeys.OBSERVER_CACHE_DIR, new ICacheDirChangedObserver() {
            @Override
            public void onCacheDirChanged(String oldDir, String newDir) {
                AppLog.debug("ObserverUtils",
                        "ICacheDirChangedObserver_changed : " + newDir);
                //缓存目录发生变化时,重新设置缓存目录
                if (newDir != null && !newDir.equals(oldDir)) {
                    // A null destination or an unchanged path is ignored. The new directory is
                    // taken from StoragePaths.getDirectory(3), not from newDir, and is stored before the player
                    // is reset.
                    CacheDirStore.setCacheDir(StoragePaths.getDirectory(3));
                    PlayerManager.getInstance().reset();
                }
            }
        });
    }
}
