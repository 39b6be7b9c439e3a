/*
 * Offers a cached-songs dialog when playback is stuck, either after 15 seconds without network or
 * after 10 seconds of buffering. init attaches listeners for network changes and for both the
 * regular and CT play controls. These listeners start the countdown on pre-start, on buffering, or
 * on a pause or failure while offline. They stop it and cancel the dialog when playback really
 * starts, buffering ends or the network returns. The timer ticks each second and compares time
 * since lastTimerStart with the delay it was started with. Once that delay is exceeded it stops
 * and calls showCacheDialog, which shows the dialog only if every check in canShowPlayCache
 * passes. Timer, dialog and start time are static and shared through INSTANCE.
 */
package app.localmusic;

import android.app.Dialog;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.KwDate;
import cn.zenrevik.base.util.KwTimer;
import cn.zenrevik.base.util.NetworkUtil;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogHelper;
import cn.zenrevik.kwmusiccar.util.QualityDowngradeUtils;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.unkeep.base.bean.PlayCacheType;

import adapter.NetworkObserverAdapter;
import adapter.PlayControlListener;
import config.ConfigStore;
import player.PlayerManager;
import event.EventCenter;
import event.EventKey;
import ctobserver.CtPlayControlListener;
import logging.AppLog;
import message.EventKeys;
import message.TaskScheduler;
import message.IObserver;

import java.util.List;

/**
 * 缓存歌曲弹窗
 */
public final class PlayCacheUtils {

    private static final String TAG = PlayCacheUtils.class.getSimpleName();

    //无网络超过15秒且可播放免费歌曲数不少于3时显示弹窗
    private static final long TIMER_DELAY = 15 * 1000;
    // 缓冲等待超过10秒
    private static final long BUFFERING_DELAY = 10 * 1000;
    // 一次弹窗间隔1小时
    private static final long SHOW_INTERVAL = 60 * 60 * 1000;
    // 当日展示次数超过该值不再展示
    private static final int MAX_SHOWS_PER_DAY = 2;
    // 能播放的歌曲不少于三首
    private static final int MIN_PLAY_COUNT = 3;
    // 记录是否勾选了不再提示
    private static final String SELECT_KEY = "selectKey";
    // 本地存储当日展示的次数 动态key: 当前的日期
    private static final String NUM_KEY = "numKey";

    /**
     * At most one countdown runs, and null means none is running.
     */
    private static KwTimer timer;
    /**
     * The last dialog shown, kept so later playback or network events can cancel it.
     */
    private static Dialog cacheDialog;
    // 记录计时开始的时间戳
    private static long lastTimerStart;


    private PlayCacheUtils() {

    }

    public void init() {
        AppLog.info(TAG, "init");
        // Checked once at start because networkListener only reacts to later changes.
        if (!NetworkUtil.isConnected()) {
            AppLog.info(TAG, "启动无网络");
            startTimer(TIMER_DELAY);
        }
        TaskScheduler.getInstance().attachObserver(EventKeys.NETWORK, networkListener);
        TaskScheduler.getInstance().attachObserver(EventKeys.PLAY_CONTROL, playControlListener);
        EventCenter.getInstance().attachObserver(EventKey.CT_PLAY_CONTROL, ctPlayListener);
    }

    private IObserver networkListener = new NetworkObserverAdapter() {

        @Override
        public void onNetworkStateChanged(boolean connected, boolean wifi) {
            // Reads NetworkUtil again rather than using the connected argument.
            if (NetworkUtil.isConnected()) {
                AppLog.info(TAG, "网络变化有网络 -- 取消定时器");
                stopTimer();
                if (cacheDialog != null) {
                    cacheDialog.cancel();
                }
            } else {
                AppLog.info(TAG, "网络变化无网络 -- 启动定时器");
                startTimer(TIMER_DELAY);
            }
        }
    };

    private PlayControlListener playControlListener = new PlayControlListener() {

        @Override
        public void onPlayFailed(PlayDelegate.ErrorCode error) {
            // Offline failures start the long countdown only when none is running, so a buffering
            // countdown already in progress keeps its shorter delay.
            if (!NetworkUtil.isConnected() && timer == null) {
                AppLog.info(TAG, "IPlayControlObserver_PlayFailed to stopTimer");
                startTimer(TIMER_DELAY);
            }
        }

        @Override
        public void onPreStart(Music music, boolean isTryListen) {
            AppLog.info(TAG, "IPlayControlObserver_PreStart to startTimer");
            // Each pre-start restarts the 10-second buffering countdown and replaces any running
            // one.
            startTimer(BUFFERING_DELAY);
        }

        @Override
        public void onRealPlay(Music music) {
            AppLog.info(TAG, "IPlayControlObserver_RealPlay to stop");
            stopTimer();
            if (cacheDialog != null) {
                cacheDialog.cancel();
            }
        }

        @Override
        public void onPause() {
            if (!NetworkUtil.isConnected() && timer == null) {
                AppLog.info(TAG, "IPlayControlObserver_Pause to stopTimer");
                startTimer(TIMER_DELAY);
            }
        }

        @Override
        public void onWaitForBuffering() {
            AppLog.info(TAG, "IPlayControlObserver_WaitForBuffering to startTimer");
            startTimer(BUFFERING_DELAY);
        }

        @Override
        public void onWaitForBufferingFinish() {
            AppLog.info(TAG, "IPlayControlObserver_WaitForBufferingFinish to stopTimer");
            stopTimer();
            if (cacheDialog != null) {
                cacheDialog.cancel();
            }
        }
    };

    private CtPlayControlListener ctPlayListener = new CtPlayControlListener() {

        @Override
        public void onPlayFailed(cn.zenrevik.changtingkit.service.PlayDelegate.ErrorCode error, long songId, long contentId) {
            if (!NetworkUtil.isConnected() && timer == null) {
                AppLog.info(TAG, "CTIPlayControlObserver_PlayFailed to stopTimer");
                startTimer(TIMER_DELAY);
            }
        }

        @Override
        public void onPreStart(boolean isTryListen) {
            AppLog.info(TAG, "CTIPlayControlObserver_PreStart to startTimer");
            startTimer(BUFFERING_DELAY);
            // Unlike the regular listener, a CT pre-start also cancels an open dialog.
            if (cacheDialog != null) {
                cacheDialog.cancel();
            }
        }

        @Override
        public void onRealPlay() {
            AppLog.info(TAG, "CTIPlayControlObserver_RealPlay to stop");
            stopTimer();
            if (cacheDialog != null) {
                cacheDialog.cancel();
            }
        }

        @Override
        public void onPause() {
            if (!NetworkUtil.isConnected() && timer == null) {
                AppLog.info(TAG, "CTIPlayControlObserver_Pause to stopTimer");
                startTimer(TIMER_DELAY);
            }
        }

        @Override
        public void onWaitForBuffering() {
            AppLog.info(TAG, "CTIPlayControlObserver_WaitForBuffering to startTimer");
            startTimer(BUFFERING_DELAY);
        }

        @Override
        public void onWaitForBufferingFinish() {
            AppLog.info(TAG, "CTIPlayControlObserver_WaitForBufferingFinish to stopTimer");
            stopTimer();
            if (cacheDialog != null) {
                cacheDialog.cancel();
            }
        }
    };

    private void startTimer(long delayMillis) {
        // Stopping first sets timer to null, so a fresh KwTimer is built with the new delay
        // captured, and lastTimerStart is reset.
        stopTimer();

        lastTimerStart = System.currentTimeMillis();
        if (timer == null) {
            timer = new KwTimer(tick -> onTimerTick(delayMillis, tick));
        }
        if (timer != null) {
            // Ticks every 1000 ms. With the 10-second delay, the first tick where elapsed time
            // exceeds 10000 ms shows the dialog, about 10 to 11 seconds after the start.
            timer.start(1000);
        }
    }

    /**
     * Static, so it reaches the timer and dialog through INSTANCE.
     */
    private static void onTimerTick(long delayMillis, KwTimer tick) {
        long now = System.currentTimeMillis();
        if (now - lastTimerStart > delayMillis) {
            // Stopped before showing so later ticks do not show the dialog again.
            INSTANCE.stopTimer();
            INSTANCE.showCacheDialog();
        }
    }

    private void stopTimer() {
        if (timer != null) {
            timer.stop();
            timer = null;
        }
    }

    private void showCacheDialog() {
        if (canShowPlayCache()) {
            // The reference is replaced only when the checks pass. Otherwise the previous dialog
            // reference stays.
            cacheDialog = DialogHelper.showPlayCacheDialog();
        }
    }

    /**
     * Each rejecting check also stops the timer, so nothing retries until a new event starts a
     * countdown.
     */
    private boolean canShowPlayCache() {
        // 判断播放状态
        if (PlayerStateManager.getInstance().getPlayStatus() == PlayProxy.Status.PLAYING.ordinal()) {
            AppLog.info(TAG, "checkCanShowPlayCache return by 播放状态");
            stopTimer();
            return false;
        }
        // Needs at least MIN_PLAY_COUNT free cached songs to offer.
        List<Music> list = PlayerManager.getPlayCacheControl().getMusics(PlayCacheType.TYPE_FREE_WITH_USER);
        // 判断播放歌曲数量
        if (list == null || list.size() < MIN_PLAY_COUNT) {
            AppLog.info(TAG, "checkCanShowPlayCache return by 可播放歌曲数量小于3");
            stopTimer();
            return false;
        }
        // 判断上次展示时间
        long lastTime = ConfigStore.getLong("appconfig", "key_cache_dialog_show_time", 0);
        // With no stored time the default is 0, so elapsed time is huge and this check passes.
        if (System.currentTimeMillis() - lastTime < SHOW_INTERVAL) {
            AppLog.info(TAG, "checkCanShowPlayCache return by 上次展示时间不到1小时");
            stopTimer();
            return false;
        }
        // 判断展示次数
        String nowDay = new KwDate().toDateString();
        // The per-day key is the date string plus NUM_KEY. The dialog is blocked only when the
        // stored count is above MAX_SHOWS_PER_DAY, so counts 0, 1 and 2 pass.
        if (ConfigStore.getInt("appconfig", nowDay + NUM_KEY, 0) > MAX_SHOWS_PER_DAY) {
            AppLog.info(TAG, "checkCanShowPlayCache return by 每天最多展示3次:" + nowDay);
            stopTimer();
            return false;
        }
        // 判断选择提示
        if (ConfigStore.getBoolean("appconfig", nowDay + SELECT_KEY, false)) {
            AppLog.info(TAG, "checkCanShowPlayCache return by 勾选了今日不在提示:" + nowDay);
            stopTimer();
            return false;
        }
        // 判断是否正在展示降品 弹框
        if (QualityDowngradeUtils.INSTANCE.isShowingDialog()) {
            AppLog.info(TAG, "checkCanShowPlayCache return by 正在展示降品 弹框");
            stopTimer();
            return false;
        }
        return true;
    }

    public final Dialog getCacheDialog() {
        return cacheDialog;
    }

    public final KwTimer getTimer() {
        return timer;
    }

    public final long getBufferingDelay() {
        return BUFFERING_DELAY;
    }

    public final long getTimerDelay() {
        return TIMER_DELAY;
    }

    public final String getNumKey() {
        return NUM_KEY;
    }

    public final String getSelectKey() {
        return SELECT_KEY;
    }

    public final String getTag() {
        return TAG;
    }

    /**
     * Built during class initialization. Its construction also creates the three listener
     * instances that init attaches.
     */
    public static final PlayCacheUtils INSTANCE = new PlayCacheUtils();
}
