/*
 * Keeps one shared PlayerState in step with three playback sources
 * (PlayerManager.getPlayControl(), the FM play control and TingShuPlayer) and passes each change
 * on to registered listeners and to KwCarPlay. init() attaches observers to TaskScheduler and
 * EventCenter, and release() detaches the same set; most callbacks re-read the active source,
 * rewrite title, artist, cover, status and favourite flag, then call refreshProgressState to
 * notify listeners and, when asked, broadcast. The stored content type picks the source: 4 reads
 * TingShuPlayer, 5 reads the FM control, and other values mostly read the music player. A 300 ms
 * KwTimer samples position on a worker thread and applies it on the main thread. The class also
 * gates the one-time launch auto play, holds runAfterPlay work until the first play, and drives
 * try-listen voice tips and the VIP dialog.
 */
package cn.zenrevik.mod.playcontrol;

import android.app.Activity;
import android.content.DialogInterface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import ad.AdManager;
import ad.AdPageState;

import adapter.LyricObserverAdapter;
import observer.MusicListCallback;
import adapter.PlayControlListener;
import adapter.UserInfoObserverAdapter;
import adapter.VipMgrObserverAdapter;

import book.BookObserver;


import cn.zenrevik.application.App;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.bean.VipUserInfo;
import cn.zenrevik.base.bean.fm.FMContent;
import cn.zenrevik.base.config.ContinuePlayFrom;
import cn.zenrevik.base.util.FmConverter;
import cn.zenrevik.base.util.KwTimer;
import cn.zenrevik.base.util.MainThread;
import cn.zenrevik.base.util.NumberUtil;
import cn.zenrevik.base.util.NumberUtils;
import cn.zenrevik.base.util.PlayContentUtil;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.bean.PlayContent;
import cn.zenrevik.commercialization.FreeModeType;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.KwCarPlay.KwCarPlay;
import cn.zenrevik.kwmusiccar.ui.AgreementStore;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogHelper;
import cn.zenrevik.kwmusiccar.util.AutoPlaySetting;
import cn.zenrevik.mod.lyric.LyricsData;
import cn.zenrevik.mod.lyric.LyricsDefine;
import cn.zenrevik.mod.mediaSession.KwMediaSessionService;
import cn.zenrevik.mod.stronglogin.StrongLoginManager;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.unkeep.base.bean.PlayFrom;

import config.ConfigStore;

import event.EventCenter;
import event.EventKey;

import effect.GalaxyEffectHelper;

import events.EventNames;

import fm.FmFavoriteApi;

import app.localmusic.CircleImageCache;
import app.localmusic.CloudDriverUtil;
import helper.LogoutHandler;
import app.localmusic.MusicActions;
import app.localmusic.PaySwitchUtil;
import app.localmusic.PlayController;
import helper.QualityFormatter;
import helper.TipConfigMgr;
import app.localmusic.ToastUtils;
import app.localmusic.TrafficUtils;
import helper.TryListenCounter;
import helper.VipInfoRefresher;

import app.host.HostCallbacks;
import host.HostProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import logging.AppLog;

import message.EventKeys;
import message.IObserver;
import message.TaskScheduler;

import player.PlayerManager;

import observer.IFmPlayControlObserver;
import observer.IFmProgramObserver;
import observer.IListSyncObserver;
import observer.IMediaObserver;
import observer.IPlayControlObserver;
import observer.IPlayerObserver;

import pay.PaySwitchManager;

import player.CoverSource;
import player.MusicPlayer;
import player.TingShuPlayer;

import stats.LaunchStats;

import subscribe.ActivityTracker;
import subscribe.SubscribeApi;

import support.VoidResult;

import ctobserver.CtPlayControlListener;

import tip.TipConfig;

import login.LoginState;

import vinyl.VinylFavCallback;
import vinyl.VinylFavObserver;
import vinyl.VinylManager;

import virtualvip.VirtualVipHelper;

/**
 * Only the runAfterPlay queue (pendingTasks, runAfterPlayDone, timeoutTask) is guarded by lock;
 * the listener sets and the many boolean flags carry no synchronization of their own.
 */
public class PlayerStateManager {

    /**
     * Holder idiom: the JVM initializes InstanceHolder on the first getInstance() call, so the
     * instance is created lazily, and class initialization guarantees that creation happens once
     * even across threads.
     */
    private static class InstanceHolder {
        private static final PlayerStateManager instance = new PlayerStateManager();
    }

    public static PlayerStateManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Last content type passed to notifyStateListenersRefresh. It starts at -1, which matches no
     * real type, so the first refresh always fires onContentTypeChange; init() sets playerState's
     * type from ConfigStore but leaves this field at -1.
     */
    private int contentType = -1;

    /**
     * Receives the int given to notifyProgressTip; instances live in progressTipListeners.
     */
    public interface ValueListener {
        void onValue(int value);
    }

    /**
     * Receives both arguments of notifyPlayFrom unchanged.
     */
    public interface PlayFromListener {
        void onPlayFrom(int playFrom, PlayFrom clickSource);
    }

    /**
     * Field initializers, including progressTickListener declared further down, run before this
     * body, so the timer is built with a non-null listener. The timer is only started later by
     * play callbacks, not here.
     */
    private PlayerStateManager() {
        playerState = new PlayerState();
        playerStateListeners = new HashSet<>();
        progressListeners = new HashSet<>();
        playerReadyListeners = new HashSet<>();
        playTimer = new KwTimer(progressTickListener);
    }

    /**
     * Music-state refresh that is neither pre-start nor failed and that broadcasts to KwCarPlay.
     */
    private void refreshPlayState() {
        refreshPlayStateIfNeeded(false, false);
    }

    /**
     * isPreStart turns an INIT player status into BUFFERING and isFailed forces FAILED; see
     * updateSongInfo. Always broadcasts.
     */
    private void refreshPlayStateIfNeeded(boolean isPreStart, boolean isFailed) {
        refreshSongState(isPreStart, isFailed, true);
    }

    /**
     * Passes fromReady false, so STOP and PLAYING are reported as themselves instead of being
     * turned into INIT.
     */
    private void refreshSongState(boolean isPreStart, boolean isFailed, boolean sendBroadcast) {
        updateSongInfo(false, isPreStart, isFailed, sendBroadcast);
    }

    /**
     * Always broadcasts; used by the book-player callbacks after their status changes.
     */
    private void refreshTingShuState(boolean isPreStart) {
        updateTingShuInfo(isPreStart, true);
    }

    /**
     * FM content always counts as favourite-capable; the favourite value itself is set by the FM
     * favourite answers. updateFmInfo(false) shows an INIT status as STOP.
     */
    private void refreshFmState() {
        playerState.setFavoriteSupported(true);
        updateFmInfo(false);
    }

    /**
     * Must run before the observers can deliver anything. The content type is restored from
     * ConfigStore with 1 as default, so the first refresh reads the right source.
     */
    public void init() {
        int playContentType = ConfigStore.getInt("playmgr", "key_play_content_type", 1);
        AppLog.verbose("PlayerStateManager", "PlayerStateManager init playContentType" + playContentType);
        playerState.setContentType(playContentType);

        // Return values are ignored; the calls touch the FM player and program manager before any
        // FM observer is attached.
        PlayerManager.getFmPlayer();
        PlayerManager.getProgramMgr();
        TaskScheduler.getInstance().attach(EventKeys.VIP_MGR, vipMgrObserver);
        TaskScheduler.getInstance().attach(EventKeys.PLAYER, playerObserver);
        TaskScheduler.getInstance().attach(EventKeys.PLAY_CONTROL, playControlObserver);
        TaskScheduler.getInstance().attach(EventKeys.FM_PLAY_CONTROL, fmObserver);
        TaskScheduler.getInstance().attach(EventKeys.MUSIC_LIST, playlistObserver);
        TaskScheduler.getInstance().attach(EventNames.LYRIC, lyricObserver);
        TaskScheduler.getInstance().attach(EventNames.FM_PROGRAM, fmProgramObserver);
        TaskScheduler.getInstance().attach(VinylManager.OBSERVER_KEY, songFavObserver);
        TaskScheduler.getInstance().attach(EventKeys.LIST_SYNC, listSyncObserver);
        TaskScheduler.getInstance().attach(EventKeys.MEDIA, mediaObserver);
        TaskScheduler.getInstance().attach(EventKeys.USER_INFO, userObserver);
        EventCenter.getInstance().attach(EventKey.TINGSHU_PLAY_CONTROL, tingShuObserver);
        EventCenter.getInstance().attach(EventKey.BOOK, bookObserver);
        // With null as the played music, sets the download quality to HIGHQUALITY when the play
        // quality is FLUENT, as far as QualityFormatter.isFluentOnly(null) returns false.
        resetDownloadQuality(null);
    }

    /**
     * Undoes init(). The progress timer is stopped and discarded, so later play callbacks skip
     * their playTimer calls through the null checks.
     */
    public void release() {
        TaskScheduler.getInstance().detach(EventKeys.PLAYER, playerObserver);
        TaskScheduler.getInstance().detach(EventKeys.PLAY_CONTROL, playControlObserver);
        TaskScheduler.getInstance().detach(EventKeys.FM_PLAY_CONTROL, fmObserver);
        TaskScheduler.getInstance().detach(EventKeys.MUSIC_LIST, playlistObserver);
        TaskScheduler.getInstance().detach(EventNames.LYRIC, lyricObserver);
        TaskScheduler.getInstance().detach(EventNames.FM_PROGRAM, fmProgramObserver);
        TaskScheduler.getInstance().detach(VinylManager.OBSERVER_KEY, songFavObserver);
        TaskScheduler.getInstance().detach(EventKeys.VIP_MGR, vipMgrObserver);
        TaskScheduler.getInstance().detach(EventKeys.LIST_SYNC, listSyncObserver);
        TaskScheduler.getInstance().detach(EventKeys.MEDIA, mediaObserver);
        TaskScheduler.getInstance().detach(EventKeys.USER_INFO, userObserver);
        EventCenter.getInstance().detach(EventKey.TINGSHU_PLAY_CONTROL, tingShuObserver);
        EventCenter.getInstance().detach(EventKey.BOOK, bookObserver);
        if (playTimer != null) {
            playTimer.stop();
            playTimer = null;
        }

        // shutdownNow interrupts a progress read that may be running; clearing updatingPlayState
        // afterwards keeps the skip flag from staying at true if that read never finishes.
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        updatingPlayState = false;

        // Drops the deferred auto play and cancels the runAfterPlay timeout; tasks already in
        // pendingTasks stay in the list.
        autoPlayRunnable = null;
        if (timeoutTask != null) {
            TaskScheduler.getInstance().cancel(timeoutTask);
            timeoutTask = null;
        }
    }

    /**
     * Returns null because it is passed to MainThread.runOnMain as a lambda that must return a
     * value; the only work is the cover-change notification.
     */
    private VoidResult clearImageBitmapTask() {
        notifyPlayerCoverChange();
        return null;
    }

    /**
     * Sets the type on playerState every time, writes it to ConfigStore only when the stored value
     * differs, and notifies content-type listeners only when it differs from the cached field.
     * Example: after a switch to 5, the first FM refresh writes 5 and notifies, and further FM
     * refreshes do neither.
     */
    private void notifyStateListenersRefresh(int type) {
        AppLog.info("PlayerStateManager", " type:" + type);
        playerState.setContentType(type);
        if (ConfigStore.getInt("playmgr", "key_play_content_type", 1) != type) {
            ConfigStore.setInt("playmgr", "key_play_content_type", type, true);
        }
        if (this.contentType != type) {
            this.contentType = type;
            notifyContentTypeChange();
        }
    }

    /**
     * Called only when the content type actually changed; listener order follows the HashSet and
     * is unspecified.
     */
    private void notifyContentTypeChange() {
        if (playerStateListeners.size() != 0) {
            for (PlayerStateListener listener : playerStateListeners) {
                listener.onContentTypeChange();
            }
        }
    }

    /**
     * Only reached from the main-thread tasks posted by setImageBitmapLocal and clearImageBitmap.
     * setImageBitmapUrl does not call it, so a new cover URL reaches listeners only through the
     * playerState handed to the next onStateChange.
     */
    private void notifyPlayerCoverChange() {
        AppLog.info("PlayerStateManager", "notifyPlayerCoverChange:" + playerState.getStatus());
        if (playerStateListeners.isEmpty()) {
            return;
        }
        for (PlayerStateListener listener : playerStateListeners) {
            listener.onCoverChange();
        }
    }

    /**
     * Passes the shared playerState reference, so listeners that keep it see every later change
     * too.
     */
    private void notifyProgressListeners() {
        if (progressListeners.size() == 0) {
            return;
        }
        for (PlayerProgressListener listener : progressListeners) {
            listener.onProgressChange(playerState);
        }
    }

    /**
     * Fired from playerObserver.onPlayerReady on every ready event, not only the first, after
     * playerState.setReady(true).
     */
    private void notifyPlayerReady() {
        if (playerReadyListeners.size() == 0) {
            return;
        }
        for (PlayerReadyListener listener : playerReadyListeners) {
            listener.onPlayerReady();
        }
    }

    /**
     * Forwards the raw seek position from the music or book observer without reading the player
     * again.
     */
    private void notifySeekListeners(int seekPosition) {
        if (playerStateListeners.isEmpty()) {
            return;
        }
        for (PlayerStateListener listener : playerStateListeners) {
            listener.onSeek(seekPosition);
        }
    }

    /**
     * FM refreshes take this path, so every FM status change is broadcast.
     */
    private void refreshProgressStateAndBroadcast() {
        refreshProgressState(true);
    }

    /**
     * Central notification: each PlayerStateListener gets onStateChange, then each progress
     * listener gets onProgressChange, and KwCarPlay receives the state only when sendBroadcast is
     * true. Favourite-only updates pass false to keep that push out.
     */
    private void refreshProgressState(boolean sendBroadcast) {
        if (playerStateListeners.size() != 0) {
            for (PlayerStateListener listener : playerStateListeners) {
                listener.onStateChange(playerState);
            }
        }
        notifyProgressListeners();
        AppLog.info("PlayerStateManager", "notifyPlayerStateChange:" + playerState.getStatus() + " sendBroadcast------------：" + sendBroadcast);
        if (sendBroadcast) {
            KwCarPlay.sendPlayerState(playerState);
        }
    }

    /**
     * Runs r at once, on the caller's thread and while holding lock, once the first music play has
     * started or failed; before that r is queued. Only the first queued task arms the 3 s timeout,
     * so a task added at 2.9 s still runs at 3 s. runAfterPlayDone is never reset in this class,
     * so afterwards every call runs immediately.
     */
    public void runAfterPlay(Runnable r) {
        synchronized (lock) {
            if (runAfterPlayDone) {
                r.run();
            } else {
                boolean firstTask = pendingTasks.isEmpty();
                pendingTasks.add(r);
                if (firstTask) {
                    // 3秒内未开始播放则强制执行
                    timeoutTask = new TaskScheduler.EventTask() {
                        @Override
                        public void call() {
                            flushPendingTasksOnTimeout();
                        }
                    };
                    TaskScheduler.getInstance().runDelayed(3000, timeoutTask);
                }
            }
        }
    }

    /**
     * Called from the music observer's onRealPlay and onPlayFailed. The lock covers only the flag,
     * the timeout and the list handover; the tasks run later on the main looper outside the lock.
     * A second call finds runAfterPlayDone set and returns.
     */
    private void flushPendingTasks() {
        List<Runnable> tasks;
        synchronized (lock) {
            if (runAfterPlayDone) {
                return;
            }
            runAfterPlayDone = true;
            // Cancelling keeps the 3 s task from running; flushPendingTasksOnTimeout would also
            // stop early on the flag.
            if (timeoutTask != null) {
                TaskScheduler.getInstance().cancel(timeoutTask);
                timeoutTask = null;
            }
            // Copying before clearing gives the main-thread loop a list that no other thread
            // touches.
            tasks = new ArrayList<>(pendingTasks);
            pendingTasks.clear();
        }
        if (!tasks.isEmpty()) {
            mainHandler.post(() -> runPendingTasks(tasks));
        }
    }

    /**
     * Timeout path: same handover as flushPendingTasks, but timeoutTask is only cleared, not
     * cancelled, because this code runs inside that task. If play began first, the flag is already
     * true and this returns.
     */
    private void flushPendingTasksOnTimeout() {
        List<Runnable> tasks;
        synchronized (lock) {
            if (runAfterPlayDone) {
                return;
            }
            AppLog.warn("PlayerStateManager", "runAfterPlay 3s timeout, force flush " + pendingTasks.size() + " tasks");
            runAfterPlayDone = true;
            timeoutTask = null;
            tasks = new ArrayList<>(pendingTasks);
            pendingTasks.clear();
        }
        if (!tasks.isEmpty()) {
            mainHandler.post(() -> runForcedTasks(tasks));
        }
    }

    /**
     * Runs tasks in queue order; an exception from one task ends the loop and the remaining tasks
     * are not run.
     */
    private static void runPendingTasks(List<Runnable> tasks) {
        for (Runnable task : tasks) {
            task.run();
        }
    }

    /**
     * Same loop as runPendingTasks, used for tasks released by the timeout.
     */
    private static void runForcedTasks(List<Runnable> tasks) {
        for (Runnable task : tasks) {
            task.run();
        }
    }

    /**
     * Null is ignored, and adding the same listener twice keeps one entry because the set compares
     * with equals and hashCode.
     */
    public void addPlayerStateListener(PlayerStateListener playerStateListener) {
        if (playerStateListener == null) {
            return;
        }
        this.playerStateListeners.add(playerStateListener);
        AppLog.debug("PlayerStateManager", " add end  mPlayerStateChangeListeners.size:" + playerStateListeners.size() + " playerStateChangeListener: " + playerStateListener);
    }

    /**
     * Same rules as addPlayerStateListener: null ignored, duplicates collapse.
     */
    public void addPlayerProgressListener(PlayerProgressListener progressChangeListener) {
        if (progressChangeListener == null) {
            return;
        }
        this.progressListeners.add(progressChangeListener);
        AppLog.debug("PlayerStateManager", " add end  mPlayerProgressChangeListeners.size:" + progressListeners.size() + " progressChangeListener: " + progressChangeListener);
    }

    /**
     * Removing a listener that was never added changes nothing.
     */
    public void removePlayerStateListener(PlayerStateListener playerStateListener) {
        if (playerStateListener == null) {
            return;
        }
        this.playerStateListeners.remove(playerStateListener);
        AppLog.debug("PlayerStateManager", " remove end  mPlayerStateChangeListeners.size:" + playerStateListeners.size() + " playerStateChangeListener: " + playerStateListener);
    }

    public void removePlayerProgressListener(PlayerProgressListener progressListener) {
        if (progressListener == null) {
            return;
        }
        this.progressListeners.remove(progressListener);
        AppLog.debug("PlayerStateManager", " remove end  mPlayerProgressChangeListeners.size:" + progressListeners.size() + " progressChangeListener: " + progressListener);
    }

    /**
     * A listener added after the player has already reported ready gets no call for that earlier
     * event.
     */
    public void addPlayerReadyListener(PlayerReadyListener readyListener) {
        if (readyListener == null) {
            return;
        }
        this.playerReadyListeners.add(readyListener);
        AppLog.info("PlayerStateManager", "addPlayerReadyListener size:" + playerReadyListeners.size());
    }

    public void removePlayerReadyListener(PlayerReadyListener readyListener) {
        if (readyListener == null) {
            return;
        }
        this.playerReadyListeners.remove(readyListener);
        AppLog.info("PlayerStateManager", "removePlayerReadyListener size:" + playerReadyListeners.size());
    }

    /**
     * Same shape as clearImageBitmapTask: a value-returning wrapper so MainThread.runOnMain can
     * post the cover notification.
     */
    private VoidResult notifyCoverChangeTask() {
        notifyPlayerCoverChange();
        return null;
    }

    /**
     * Set once a try-listen voice tip starts for the current track and reset in onRealPlay. While
     * true, onPlayStop does not advance, because the voice-tip path schedules the next track
     * itself.
     */
    private boolean tryTipShown;
    /**
     * Keeps the try counter from being bumped more than once per track; reset in onRealPlay.
     */
    private boolean tryListenReported;

    /**
     * Runs after the voice tip completes or errors. The next track is scheduled
     * getTryEndPauseTime() seconds later (for example 5 gives 5000 ms). The pay dialog is shown
     * with continuePlay true, which skips the isShowSuperPayWeb() check.
     */
    private void completeVoiceTipPlay() {
        AppLog.info("PlayerStateManager", "语音提示log VIP试听 completeVoiceTipPlay tryEndPos:" + PaySwitchUtil.getInstance().getTryEndPauseTime());
        TaskScheduler.getInstance().runDelayed(PaySwitchUtil.getInstance().getTryEndPauseTime() * 1000, new TaskScheduler.EventTask() {
            @Override
            public void call() {
                //播放下一首
                AppLog.info("PlayerStateManager", "语音提示log VIP试听 playNext");
                PlayController.getInstance().autoPlayNextDefault();
            }
        });
        AppLog.info("PlayerStateManager", "语音提示log VIP试听 showPayVipDialog");
        PlayerStateManager.getInstance().showPayVipDialog(true);
    }

    /**
     * Single-shot launch auto play. Its gates come from separate events: canContinuePlay, no
     * strong-login block, the per-type ready flag, the player-ready flag tsPlayControlInit and
     * autoPlay from setAutoPlay(true). It is posted after each event and the last one to find all
     * gates open starts playback. Example for type 1: player ready arrives while autoPlay is false
     * and returns; setAutoPlay(true) posts again and continuePlay(1, ...) runs.
     */
    private void autoPlayIfReady() {
        if (!canContinuePlay) {
            AppLog.debug("PlayerStateManager-autoPlay", "[_autoPlay] canContinuePlay " + canContinuePlay + " isAutoPlayWhenShow true");
            return;
        }
        if (StrongLoginManager.getInstance().isBlocking(false)) {
            AppLog.debug("PlayerStateManager-autoPlay", "[_autoPlay] Strong login block");
            return;
        }
        AppLog.info("PlayerStateManager-autoPlay", "[_autoPlay] play content type is " + playerState.getContentType() + ",mPlayControlInit:" + playControlInit + ",mAutoPlay:" + autoPlay);
        // Only types 1, 4 and 5 have a case; any other stored type starts nothing and leaves
        // canContinuePlay true.
        switch (playerState.getContentType()) {
            case 1:
                if (!playControlInit) {
                    AppLog.info("PlayerStateManager-autoPlay", "[_autoPlay] PlayControl not Init");
                    return;
                }
                if (!tsPlayControlInit || !autoPlay) {
                    return;
                }
                AppLog.info("PlayerStateManager-autoPlay", "[_autoPlay] continue play");
                LaunchStats.setAutoPlayTime(System.currentTimeMillis());
                // Cleared before continuePlay so another posted attempt cannot start playback a
                // second time.
                canContinuePlay = false;
                PlayController.getInstance().continuePlay(1, ContinuePlayFrom.PLAY_STATE_MANAGER_AUTOPLAY_MUSIC);
                break;
            case 4:
                if (!tsPlayControlInit) {
                    AppLog.info("PlayerStateManager-autoPlay", "[_autoPlay] tsPlayControl not Init");
                    return;
                }
                // isPlayTsReady is set below and never cleared in this class, so type 4 continues
                // at most once even apart from canContinuePlay.
                if (isPlayTsReady) {
                    AppLog.info("PlayerStateManager-autoPlay", "[_autoPlay] isPlayTSReady true");
                    return;
                }
                if (!tsPlayControlInit || !autoPlay) {
                    return;
                }
                AppLog.info("PlayerStateManager-autoPlay", "[_autoPlay] continue play");
                LaunchStats.setAutoPlayTime(System.currentTimeMillis());
                canContinuePlay = false;
                isPlayTsReady = true;
                PlayController.getInstance().continuePlay(4, ContinuePlayFrom.PLAY_STATE_MANAGER_AUTOPLAY_TS);
                break;
            case 5:
                if (!fmPlayControlInit) {
                    AppLog.info("PlayerStateManager-autoPlay", "[_autoPlay] FmPlayControl not Init");
                    return;
                }
                if (!tsPlayControlInit || !autoPlay) {
                    return;
                }
                LaunchStats.setAutoPlayTime(System.currentTimeMillis());
                AppLog.info("PlayerStateManager-autoPlay", "[_autoPlay] continue play fm");
                canContinuePlay = false;
                PlayController.getInstance().continuePlay(5, ContinuePlayFrom.PLAY_STATE_MANAGER_AUTOPLAY_FM);
                break;
        }
    }

    /**
     * Rebuilds the music part of playerState: marks type 1 active, copies the track fields and
     * cover, maps the player status, then notifies. fromReady together with sendBroadcast turns
     * STOP and PLAYING into INIT, which onReadyPlay uses for sources 2 and 3; isFailed overrides
     * any mapped status with FAILED. Example: PLAYING with fromReady and sendBroadcast true gives
     * INIT; with sendBroadcast false it gives PLAYING.
     */
    private void updateSongInfo(boolean fromReady, boolean isPreStart, boolean isFailed, boolean sendBroadcast) {
        AppLog.debug("PlayerStateManager", "updateSongInfo sendBrodCast:" + sendBroadcast + " ，fromReady" + fromReady + ",isFailed" + isFailed + ",sendBrodCast " + sendBroadcast);
        notifyStateListenersRefresh(1);
        // This local hides the field of the same name; the field is written only in onRealPlay.
        Music nowPlayingMusic = PlayerManager.getPlayControl().getNowPlayingMusic();
        MusicList nowPlayingList = PlayerManager.getPlayControl().getNowPlayingList();
        PlayProxy.Status playStatus = PlayerManager.getPlayControl().getStatus();
        // Both list and track are needed; with either missing the state falls back to the app name
        // and slogan resources, id 0, no play content, status INIT and a cleared cover.
        if (nowPlayingList != null && nowPlayingMusic != null) {
            playerState.setTitle(nowPlayingMusic.name);
            playerState.setArtist(nowPlayingMusic.artist);
            playerState.setAlbum(nowPlayingMusic.album);
            playerState.setMusicId(nowPlayingMusic.rid);
            // Records the URL cover without a cover-change call; the cleared-cover branch below
            // does notify.
            setImageBitmapUrl(CoverSource.fromMusic(nowPlayingMusic), nowPlayingMusic.imageUrl);
            PlayContent playContent = PlayContentUtil.fromMusic(nowPlayingMusic);
            playerState.setPlayContent(playContent);
        } else {
            playerState.setTitle(App.getApplication().getString(com.tencent.xpm.R.string.app_name));
            playerState.setArtist(App.getApplication().getString(cn.zenrevik.kwmusicxsd.R.string.play_slogan));
            playerState.setAlbum("");
            playerState.setMusicId(0L);
            playerState.setPlayContent(null);
            playStatus = PlayProxy.Status.INIT;
            clearImageBitmap();
        }
        AppLog.debug("PlayerStateManager", "playStatus:" + playStatus.name());
        switch (playStatus) {
            case STOP:
                if (fromReady && sendBroadcast) {
                    playerState.setStatus(PlayerState.Status.INIT);
                } else {
                    playerState.setStatus(PlayerState.Status.STOP);
                }
                break;
            case INIT:
                // isPreStart is true only from onPreStart, where an INIT player is shown as
                // BUFFERING.
                if (!isPreStart) {
                    playerState.setStatus(PlayerState.Status.INIT);
                    break;
                } else {
                    playerState.setStatus(PlayerState.Status.BUFFERING);
                    break;
                }
            case PAUSE:
                playerState.setStatus(PlayerState.Status.PAUSE);
                break;
            case PLAYING:
                if (fromReady && sendBroadcast) {
                    playerState.setStatus(PlayerState.Status.INIT);
                } else {
                    playerState.setStatus(PlayerState.Status.PLAYING);
                }
                break;
            case BUFFERING:
                playerState.setStatus(PlayerState.Status.BUFFERING);
                break;
            // Statuses without a case keep whatever status playerState already had.
            default:
                break;
        }
        if (isFailed) {
            playerState.setStatus(PlayerState.Status.FAILED);
        }
        refreshProgressState(sendBroadcast);
    }

    /**
     * Recomputes the favourite flag for the current music track. Type 4 is skipped because book
     * subscription callbacks own the flag there. Tracks MusicActions rejects, or of source type 2,
     * become unsupported and not favourite; contentType 1 tracks are answered asynchronously by
     * VinylManager; the rest count as favourite when their rid is in the list named by the literal
     * below.
     */
    private void updateSongFavStatus() {
        if (playerState.getContentType() == 4) {
            return;
        }
        Music currentMusic = PlayerManager.getPlayControl().getNowPlayingMusic();
        // With no track the flag is cleared, but listeners are not notified and the
        // favourite-support value is left as it was.
        if (currentMusic == null) {
            AppLog.debug("PlayerStateManager", "测试收藏 12：false");
            playerState.setFavorite(false);
            return;
        }
        boolean isSupported = MusicActions.canFavoriteMusic(currentMusic);
        int songType = currentMusic.getSourceType();
        if (songType == 2) {
            isSupported = false;
        }
        playerState.setFavoriteSupported(isSupported);
        if (!isSupported) {
            AppLog.debug("PlayerStateManager", "测试收藏 13：true");
            playerState.setFavorite(false);
            refreshProgressState(false);
            return;
        }

        if (currentMusic.contentType == 1) {
            AppLog.debug("PlayerStateManager", "updateSongFavStatus TYPE_2496");
            updateVinylFavStatus(currentMusic);
            return;
        }

        MusicList list = PlayerManager.getListMgr().getList("我喜欢听");
        boolean collectState = false;
        // A missing list counts the same as a track not found in it.
        if (list == null || list.indexOf(currentMusic.rid) < 0) {
            collectState = false;
        } else {
            collectState = true;
        }
        playerState.setFavorite(collectState);
        refreshProgressState(false);
    }

    /**
     * The answer may come after the track changed, so it is applied only while type 1 or 3 is
     * active and the now-playing rid still equals the rid that was queried.
     */
    private void updateVinylFavStatus(Music currentMusic) {
        VinylManager.getInstance().queryFavorite(currentMusic.vinylId, new VinylFavCallback() {
            @Override
            public void onResult(int favResult) {
                AppLog.debug("PlayerStateManager", "updateSongFavStatus TYPE_2496 result " + favResult);
                boolean isFavorite;
                // The condition reduces to favResult == 3; results 1, 2 and any other value all
                // mean not favourite.
                if (favResult != 1 && favResult != 2 && favResult == 3) {
                    isFavorite = true;
                } else {
                    isFavorite = false;
                }
                int playType = playerState.getContentType();
                AppLog.debug("PlayerStateManager", "updateSongFavStatus TYPE_2496 playType=" + playType + ",isFav:" + isFavorite);
                if (playType == 1 || playType == 3) {
                    Music playingMusic = PlayerManager.getPlayControl().getNowPlayingMusic();
                    AppLog.debug("PlayerStateManager", "updateSongFavStatus TYPE_2496 playingMusic=" + playingMusic);
                    AppLog.debug("PlayerStateManager", "updateSongFavStatus TYPE_2496 currentMusic=" + currentMusic);
                    if (playingMusic == null || playingMusic.rid != currentMusic.rid) {
                        return;
                    }
                    AppLog.debug("Tag", "测试收藏 15：true");
                    playerState.setFavorite(isFavorite);
                    refreshProgressState(false);
                    // The host window is redrawn only while it is showing.
                    HostCallbacks hostCallbacks = HostProvider.callbacks;
                    if (hostCallbacks.getWindowHelper().isShowing()) {
                        hostCallbacks.getWindowHelper().update(true);
                    }
                }
            }
        });
    }

    /**
     * Book-player counterpart of updateSongInfo, reading TingShuPlayer: marks type 4 active,
     * always reports favourite support, copies chapter fields and the book cover, and maps the
     * status without the fromReady rule or a FAILED override. isBroadcast goes to
     * refreshProgressState; favourite-driven refreshes pass false.
     */
    private void updateTingShuInfo(boolean isPreStart, boolean isBroadcast) {
        AppLog.debug("PlayerStateManager", "updateTingShuInfo" + getInstance().getPlayerState().isFavorite() + " -----------sendBroadcast:" + isBroadcast);
        playerState.setFavoriteSupported(true);
        notifyStateListenersRefresh(4);
        ChapterBean currentChapter = TingShuPlayer.getInstance().getCurrentChapter();
        List<ChapterBean> chapterList = TingShuPlayer.getInstance().getChapterList();
        cn.zenrevik.changtingkit.core.play.PlayProxy.Status playStatus = TingShuPlayer.getInstance().getStatus();
        if (chapterList != null && currentChapter != null) {
            playerState.setTitle(currentChapter.mName);
            playerState.setArtist(currentChapter.mArtist);
            playerState.setAlbum(currentChapter.mBookName);
            // The book id, not a chapter id, goes into the music-id slot, so every chapter of one
            // book shares it.
            playerState.setMusicId(currentChapter.mBookId);
            BookBean bookBean = TingShuPlayer.getInstance().getCurrentBook();
            // Without a current book the previous cover URL stays in place.
            if (bookBean != null) {
                setImageBitmapUrl(CoverSource.fromBook(bookBean), bookBean.mImgUrl);
            }
            // A fresh PlayContent with only contentType set to 4; no other field is filled here.
            PlayContent playContent = new PlayContent();
            playContent.contentType = 4;
            playerState.setPlayContent(playContent);
        } else {
            playerState.setTitle(App.getApplication().getString(com.tencent.xpm.R.string.app_name));
            playerState.setArtist(App.getApplication().getString(cn.zenrevik.kwmusicxsd.R.string.play_slogan));
            playerState.setAlbum("");
            playerState.setMusicId(0L);
            playerState.setPlayContent(null);
            playStatus = cn.zenrevik.changtingkit.core.play.PlayProxy.Status.INIT;
            clearImageBitmap();
        }
        AppLog.debug("PlayerStateManager", "playStatus:" + playStatus.name() + "isPestart:" + isPreStart);
        switch (playStatus) {
            case STOP:
                playerState.setStatus(PlayerState.Status.STOP);
                break;
            case INIT:
                if (!isPreStart) {
                    playerState.setStatus(PlayerState.Status.INIT);
                    break;
                } else {
                    playerState.setStatus(PlayerState.Status.BUFFERING);
                    break;
                }
            case PAUSE:
                playerState.setStatus(PlayerState.Status.PAUSE);
                break;
            case PLAYING:
                playerState.setStatus(PlayerState.Status.PLAYING);
                break;
            case BUFFERING:
                playerState.setStatus(PlayerState.Status.BUFFERING);
                break;
            default:
                break;
        }
        refreshProgressState(isBroadcast);
    }

    /**
     * Code 2 sets favourite, and codes 1 and -1 clear it. Any other code keeps the previous value
     * but still refreshes without a broadcast. With no current book nothing happens, nor with an
     * answer that comes once another content type plays.
     */
    private void subscribeCurrentBook() {
        BookBean bookBean = TingShuPlayer.getInstance().getCurrentBook();
        if (bookBean != null) {
            AppLog.debug("kuwolog", "测试收藏" + bookBean.mBookId);
            ActivityTracker.getInstance().querySubscribe(bookBean.mBookId, new SubscribeApi.Callback() {
                @Override
                public void onResult(int subscribe) {
                    if (playerState.getContentType() != 4) {
                        return;
                    }
                    if (subscribe == 2) {
                        AppLog.info("PlayerStateManager", "已订阅");
                        AppLog.debug("Tag", "测试收藏 9：true");
                        playerState.setFavorite(true);
                    } else if (subscribe == 1) {
                        AppLog.info("PlayerStateManager", "立即订阅");
                        AppLog.debug("Tag", "测试收藏 10：true");
                        playerState.setFavorite(false);
                    } else if (subscribe == -1) {
                        AppLog.info("PlayerStateManager", "未登录");
                        AppLog.debug("Tag", "测试收藏 11：true");
                        playerState.setFavorite(false);
                    }
                    updateTingShuInfo(false, false);
                }
            });
        }
    }

    /**
     * FM counterpart of updateSongInfo: marks type 5 active, takes the title from the content and
     * the artist from the current program name, converts the content with FmConverter, then maps
     * the FM status. Album and music id are not written on either branch, and the result is always
     * broadcast.
     */
    private void updateFmInfo(boolean isPreStart) {
        AppLog.debug("PlayerStateManager", "updateFmInfo");
        notifyStateListenersRefresh(5);
        FMContent fmContent = PlayerManager.getFmPlayControl().getCurrentContent();
        if (fmContent != null) {
            playerState.setTitle(fmContent.getName());
            playerState.setArtist(PlayerManager.getProgramMgr().getCurrentProgramName());
            setImageBitmapUrl(CoverSource.fromFm(fmContent), fmContent.getImageUrl());
            PlayContent playContent = FmConverter.toPlayContent(fmContent);
            playerState.setPlayContent(playContent);
        } else {
            playerState.setTitle(App.getApplication().getString(com.tencent.xpm.R.string.app_name));
            playerState.setArtist(App.getApplication().getString(cn.zenrevik.kwmusicxsd.R.string.play_slogan));
            playerState.setPlayContent(null);
            clearImageBitmap();
        }

        // The status is read even when there is no current content, whereas the music and book
        // paths force INIT in that case.
        PlayDelegate.Status playStatus = PlayerManager.getFmPlayControl().getStatus();
        AppLog.debug("PlayerStateManager", "playStatus:" + playStatus.name());
        switch (playStatus) {
            case INIT:
                if (isPreStart) {
                    playerState.setStatus(PlayerState.Status.BUFFERING);
                    break;
                }
                // 非预启动时按停止处理
            case STOP:
                playerState.setStatus(PlayerState.Status.STOP);
                break;
            case PAUSE:
                playerState.setStatus(PlayerState.Status.PAUSE);
                break;
            case PLAYING:
                playerState.setStatus(PlayerState.Status.PLAYING);
                break;
            case BUFFERING:
                playerState.setStatus(PlayerState.Status.BUFFERING);
                break;
            default:
                break;
        }
        refreshProgressStateAndBroadcast();
    }

    /**
     * Reads and applies progress on the calling thread, unlike the timer path, which reads on the
     * executor.
     */
    private void refreshProgress() {
        refreshProgress(false);
    }

    /**
     * fromReady goes both to the position query and to applyProgress, where it resets the cover
     * rotation for playable content.
     */
    private void refreshProgress(boolean fromReady) {
        PlayProgress progress = getProgressInfo(fromReady);
        applyProgress(progress, fromReady);
    }

    /**
     * Returns 0 for FM and when nothing is loaded; type 4 counts chapters, any other type counts
     * the music play list.
     */
    public int getPlayListSize() {
        if (playerState.getContentType() == 5) {
            return 0;
        }
        if (playerState.getContentType() == 4) {
            List<ChapterBean> chapterList = TingShuPlayer.getInstance().getChapterList();
            return chapterList != null ? chapterList.size() : 0;
        }
        MusicList songList = PlayerManager.getPlayControl().getNowPlayingList();
        return songList != null ? songList.size() : 0;
    }

    /**
     * -1 marks FM, which has no index; other types return the index held in playerState.
     */
    public int getPlayIndex() {
        if (playerState.getContentType() == 5) {
            return -1;
        }
        return playerState.getIndex();
    }

    public int getPlayTotal() {
        if (playerState.getContentType() == 5) {
            return -1;
        }
        return playerState.getTotal();
    }

    /**
     * Picks cancel or add from the flag already in playerState, not from a fresh query; with no
     * current FM content no request is sent.
     */
    public void toggleFmFavorite() {
        PlayerState playState = PlayerStateManager.getInstance().getPlayerState();
        FMContent fmContent = PlayerManager.getFmPlayControl().getCurrentContent();
        if (fmContent == null) {
            return;
        }
        if (playState.isFavorite()) {
            removeFmFavorite(fmContent);
        } else {
            addFmFavorite(fmContent);
        }
    }

    /**
     * Needs a logged-in user and a content; the answer goes to updateFmFavStatus.
     */
    private void fetchFmFavStatus(FMContent fmContent) {
        if (!LoginState.isLoggedIn()) {
            return;
        }
        if (fmContent == null) {
            return;
        }
        FmFavoriteApi.queryFavorite(fmContent.getId(), (code, msg, isFav) -> updateFmFavStatus(fmContent, code, msg, isFav));
    }

    /**
     * Cancel request; its answer goes to onFmFavResult, which stores the negation of isFav.
     */
    private void removeFmFavorite(FMContent fmContent) {
        FmFavoriteApi.cancelFavorite(
                fmContent.getId(),
                (code, msg, isFav) -> onFmFavResult(fmContent, code, msg, isFav)
        );
    }

    /**
     * Add request; its answer goes to applyFmFavStatus, which stores isFav as returned.
     */
    private void addFmFavorite(FMContent fmContent) {
        FmFavoriteApi.addFavorite(
                fmContent.getId(),
                (code, msg, isFav) -> applyFmFavStatus(fmContent, code, msg, isFav)
        );
    }

    /**
     * Handles the cancel answer: a non-zero code shows msg as a toast and leaves the flag alone.
     * On success the flag becomes !isFav, but only if FM is still active with the same content id;
     * for example isFav true stores false.
     */
    private void onFmFavResult(FMContent fmContent, int code, String msg, Boolean isFav) {
        if (code != 0) {
            ToastUtils.show(msg);
            return;
        }
        FMContent currentFmContent = PlayerManager.getFmPlayControl().getCurrentContent();
        if (playerState.getContentType() == 5 && currentFmContent != null && currentFmContent.getId().equals(fmContent.getId())) {
            AppLog.debug("Tag", "测试收藏 2：" + isFav);
            playerState.setFavorite(!isFav);
            refreshProgressState(false);
        }
    }

    /**
     * Handles the add answer with the same checks as onFmFavResult, but stores isFav unchanged.
     */
    private void applyFmFavStatus(FMContent fmContent, int code, String msg, Boolean isFav) {
        if (code != 0) {
            ToastUtils.show(msg);
            return;
        }
        FMContent currentFmContent = PlayerManager.getFmPlayControl().getCurrentContent();
        if (playerState.getContentType() == 5 && currentFmContent != null && currentFmContent.getId().equals(fmContent.getId())) {
            playerState.setFavorite(isFav);
            refreshProgressState(false);
        }
    }

    /**
     * Handles the status query; unlike the add and cancel answers, a failure code is dropped
     * without a toast.
     */
    private void updateFmFavStatus(FMContent fmContent, int code, String msg, Boolean isFav) {
        if (code != 0) {
            return;
        }
        FMContent currentFmContent;
        AppLog.debug("PlayerStateManager", "updateFmFavStatus " + isFav);
        if (playerState.getContentType() != 5) {
            return;
        }
        currentFmContent = PlayerManager.getFmPlayControl().getCurrentContent();
        if (currentFmContent == null || !currentFmContent.getId().equals(fmContent.getId())) {
            return;
        }
        AppLog.debug("Tag", "测试收藏 3：" + isFav);
        playerState.setFavorite(isFav);
        refreshProgressState(false);
    }

    /**
     * Volume multiplier applied during a fade, counting down from 1.0; written only by lowerVolume
     * and its timer.
     */
    private float volumeRate;

    /**
     * Fades the music player to silence over about time ms in 40 ms ticks, each subtracting
     * 1/(time/40), that is 40/time. Example: time 2500 gives 62.5 ticks of 0.016, and the rate
     * first reaches 0 or below on tick 63, about 2520 ms. A running fade is stopped first so two
     * timers never write the volume at once.
     */
    private void lowerVolume(int time) {
        AppLog.info("PlayerStateManager", "语音提示log VIP试听 lowerVolume:" + time);
        if (volumeFadeTimer != null) {
            volumeFadeTimer.stop();
        }
        volumeRate = 1.0f;
        volumeFadeTimer = new KwTimer(new KwTimer.Listener() {
            @Override
            public void onTimerArrived(KwTimer timer) {
                // 每40ms降低一次音量，在剩余时间内降到0
                volumeRate -= NumberUtils.safeDivideFloat(1.0f, NumberUtils.safeDivideFloat(time, 40.0f));
                Log.e("kuwolog", "lowerVolume vol" + volumeRate);
                PlayerManager.getPlayControl().setPlayerVolumeRate(volumeRate);
                // 音量降为0时取消定时器
                if (volumeRate <= 0.0f) {
                    timer.stop();
                }
            }
        });
        volumeFadeTimer.start(40);
    }

    /**
     * Stops any fade and restores full volume; called on every exit from the voice tip.
     */
    private void resetPlayerVolume() {
        if (volumeFadeTimer != null) {
            volumeFadeTimer.stop();
        }
        PlayerManager.getPlayControl().setPlayerVolumeRate(1.0f);
    }

    /**
     * Current fade timer, or null before the first fade; onRealPlay also stops it when a new track
     * starts.
     */
    private KwTimer volumeFadeTimer = null;
    /**
     * True from playVoiceTip until completion, error, the 10 s watchdog or a setup exception, and
     * mirrored into the music player with setVoiceTipPlaying. The watchdog acts only while it is
     * still true.
     */
    private boolean voiceTipPlaying;

    /**
     * Plays the tip audio from dataSource on its own MediaPlayer. Completion or error run
     * completeVoiceTipPlay, which shows the pay dialog and schedules the next track. The 10 s
     * watchdog, if the tip is still marked playing, releases the player and skips straight to the
     * next track with no dialog. An exception during setup skips to the next track at once.
     */
    private void playVoiceTip(String dataSource) {
        AppLog.info("PlayerStateManager", "语音提示log VIP试听 playVoiceTip:");
        voiceTipPlaying = true;
        PlayerManager.getPlayControl().setVoiceTipPlaying(voiceTipPlaying);
        final MediaPlayer player = new MediaPlayer();
        // Routes the tip to the music stream.
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            player.setDataSource(dataSource);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mp != null) {
                        mp.setOnCompletionListener(null);
                        mp.release();
                    }
                    AppLog.info("PlayerStateManager", "语音提示log VIP试听 playVoiceTip onCompletion");
                    voiceTipPlaying = false;
                    PlayerManager.getPlayControl().setVoiceTipPlaying(voiceTipPlaying);
                    completeVoiceTipPlay();
                    resetPlayerVolume();
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    AppLog.info("PlayerStateManager", "语音提示log VIP试听 playVoiceTip onError");
                    mp.release();
                    voiceTipPlaying = false;
                    PlayerManager.getPlayControl().setVoiceTipPlaying(voiceTipPlaying);
                    completeVoiceTipPlay();
                    resetPlayerVolume();
                    // handled here, so no onCompletion follows
                    return true;
                }
            });
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    AppLog.info("PlayerStateManager", "语音提示log VIP试听 playVoiceTip onPrepared");
                    //音频底层初始化完毕，可以开启播放了
                    mp.start();
                }
            });
            //开启异步准备，会调用到上面的setOnPreparedListener和setOnCompletionListener接口
            player.prepareAsync();
            // 10秒后语音提示仍未结束则强制结束并播放下一首
            TaskScheduler.getInstance().runDelayed(10000, new TaskScheduler.EventTask() {
                @Override
                public void call() {
                    AppLog.info("PlayerStateManager", "语音提示log VIP试听 playVoiceTip asyncRun voiceComplete:" + voiceTipPlaying);
                    if (voiceTipPlaying) {
                        voiceTipPlaying = false;
                        PlayerManager.getPlayControl().setVoiceTipPlaying(voiceTipPlaying);
                        if (player != null) {
                            player.release();
                        }
                        resetPlayerVolume();
                        PlayController.getInstance().autoPlayNextDefault();
                    }
                }
            });

        } catch (Exception e) {
            AppLog.info("PlayerStateManager", "语音提示log VIP试听 playVoiceTip IOException");
            AppLog.error("PlayerStateManager", " m:playVoiceTip ", e);
            //播放失败播放下一首
            voiceTipPlaying = false;
            PlayerManager.getPlayControl().setVoiceTipPlaying(voiceTipPlaying);
            player.release();
            resetPlayerVolume();
            PlayController.getInstance().autoPlayNextDefault();
        }
    }

    /**
     * Stores a local cover path, or null when the head picture failed, with no source, then posts
     * onCoverChange to the main thread.
     */
    private void setImageBitmapLocal(@Nullable String localPath) {
        playerState.setCoverLocal(null, localPath);
        AppLog.debug("PlayerStateManager", "[setImageBitmapLocal]:" + playerState.getCoverInfo());
        MainThread.runOnMain(() -> notifyCoverChangeTask());
    }

    /**
     * Records the source and URL only; no listener hears of it until the next state refresh.
     */
    private void setImageBitmapUrl(@Nullable CoverSource coverSource, @Nullable String imageUrl) {
        playerState.setCoverUrl(coverSource, imageUrl);
        AppLog.debug("PlayerStateManager", "[setImageBitmapUrl]:" + playerState.getCoverInfo());
    }

    /**
     * Clears the cover and, like setImageBitmapLocal, posts onCoverChange to the main thread.
     */
    private void clearImageBitmap() {
        playerState.clearCover();
        AppLog.debug("PlayerStateManager", "[clearImageBitmap]:" + playerState.getCoverInfo());
        MainThread.runOnMain(() -> clearImageBitmapTask());
    }

    /**
     * The single state object handed to every listener; the update methods overwrite its fields in
     * place.
     */
    private final PlayerState playerState;
    /**
     * Listener sets are HashSets: duplicate adds collapse, call order is unspecified, and adding
     * or removing a listener of the same kind from inside its callback can make the fail-fast
     * iterator throw ConcurrentModificationException.
     */
    private final HashSet<PlayerStateListener> playerStateListeners;
    private final HashSet<PlayFromListener> playFromListeners = new HashSet<>();
    private final HashSet<PlayerProgressListener> progressListeners;
    private final HashSet<PlayerReadyListener> playerReadyListeners;

    private final HashSet<ValueListener> progressTipListeners = new HashSet<ValueListener>();

    /**
     * Progress timer period in ms passed to playTimer.start, about three samples per second.
     */
    private final int progressInterval = 300;

    private boolean paused = false;
    /**
     * Set by the first music onReadyPlay seen while type 1 is active; gates auto play for type 1.
     */
    private boolean playControlInit;
    /**
     * Set by the first FM onReadyPlay seen while type 5 is active; gates auto play for type 5.
     */
    private boolean fmPlayControlInit;
    /**
     * Set by the first onPlayerReady; every auto-play case needs it.
     */
    private boolean tsPlayControlInit = false;
    /**
     * When true, each music real play shows a toast naming the player type; set by
     * setPlayToastEnabled.
     */
    private boolean showPlayerNameToast;
    /**
     * Set by setAutoPlay(true) and never cleared in this class.
     */
    private boolean autoPlay = false;
    /**
     * Starts true and is only ever set false, after one auto play or by setAutoPlay(false); once
     * false, autoPlayIfReady returns at its first check every time.
     */
    private boolean canContinuePlay = true;

    /**
     * Track of the last music real play; the try-listen logic in onProgress reads it.
     */
    private Music nowPlayingMusic;

    /**
     * Set when type 4 auto play starts, which blocks any second type 4 start.
     */
    private boolean isPlayTsReady;

    /**
     * True after a book play failure while type 4 is active, until the next type 4 real play or
     * any book continue.
     */
    private boolean tingShuPlayFailed;

    private KwTimer playTimer;

    /**
     * Elapsed-realtime start of the current wait for the main activity in showPayVipDialog; 0
     * means the wait has not begun, and every call resets it to 0.
     */
    private long vipDialogShowTime = 0L;

    /**
     * Counts music progress callbacks since the last real play so only every tenth is logged.
     */
    private static long progressTick;

    /**
     * Shows the VIP dialog at once if the main activity is showing, otherwise polls every 100 ms
     * until it shows or tryEndPauseTime seconds pass. Unless continuePlay is true, nothing happens
     * while isShowSuperPayWeb() is false. The dialog gets min(getSuperCount(), 180); for example
     * 500 becomes 180 and 90 stays 90.
     */
    public void showPayVipDialog(boolean continuePlay) {
        // Logs the full call stack of each request.
        AppLog.info("PlayerStateManager", "showPayVipDialog:" + Log.getStackTraceString(new Throwable()));
        final int tryEndPauseTime;
        vipDialogShowTime = 0L;
        int superCount = PaySwitchUtil.getInstance().getSuperCount();
        tryEndPauseTime = PaySwitchUtil.getInstance().getTryEndPauseTime();
        final int showSuperTime = Math.min(superCount, 3 * 60);
        AppLog.info("PlayerStateManager", NumberUtil.format(" showPayVipDialog showSuperTime:%s tryEndPauseTime:%s", showSuperTime, tryEndPauseTime));
        if (!PaySwitchUtil.getInstance().isShowSuperPayWeb() && !continuePlay) {
            return;
        }

        // The super-VIP show count is increased only when a live activity actually receives the
        // dialog.
        if (KwApp.isMainActivityShowing()) {
            final MainActivity activity = MainActivity.getActiveInstance();
            if (activity != null) {
                PaySwitchUtil.getInstance().increaseSuperVipShowCount();
                activity.showVipDialog(showSuperTime, "vipcontent_vipsong_try", true);
            }
        } else {
            // 等待主界面显示后再弹窗，超过试听结束暂停时间则放弃
            TaskScheduler.getInstance().run(new TaskScheduler.EventTask() {
                @Override
                public void call() {
                    // The first run of the task starts the clock; reposts of the same task object
                    // reuse it.
                    if (vipDialogShowTime == 0L) {
                        vipDialogShowTime = SystemClock.elapsedRealtime();
                    }
                    long dt = Math.abs(SystemClock.elapsedRealtime() - vipDialogShowTime);
                    AppLog.info("PlayerStateManager", " toVipStore dt:" + dt);
                    // Example: tryEndPauseTime 5 allows about 50 polls. With 0 or less the first
                    // poll already fails this test, since dt is 0, and no dialog is shown.
                    if (dt < tryEndPauseTime * 1000L) {
                        if (KwApp.isMainActivityShowing()) {
                            final MainActivity activity = MainActivity.getActiveInstance();
                            if (activity != null) {
                                PaySwitchUtil.getInstance().increaseSuperVipShowCount();
                                activity.showVipDialog(showSuperTime, "vipcontent_vipsong_try", true);
                            }
                        } else {
                            // Reposts this same task, so the start time and the computed
                            // showSuperTime carry over.
                            TaskScheduler.getInstance().runDelayed(100, this);
                        }
                    }
                }
            });
        }
    }

    /**
     * Immutable snapshot of one progress sample, built off the main thread and applied on it;
     * times are in milliseconds, as applyProgress treats them.
     */
    private static class PlayProgress {
        public final int total;
        public final int position;
        public final int buffered;
        /**
         * False for book content and when no music track is loaded; only used to decide the
         * cover-rotation reset in applyProgress.
         */
        public final boolean playable;

        public PlayProgress(int total, int position, int buffered,
                            boolean playable) {
            this.total = total;
            this.position = position;
            this.buffered = buffered;
            this.playable = playable;
        }
    }

    /**
     * Raises the download quality to HIGHQUALITY when the current play quality is FLUENT and
     * QualityFormatter does not report the music as fluent-only; any other quality is left alone.
     */
    private void resetDownloadQuality(Music playedMusic) {
        int playQuality = PlayerManager.getQualityMgr().getQuality();
        if (MusicQuality.FLUENT.ordinal() == playQuality && !QualityFormatter.isFluentOnly(playedMusic)) {
            PlayController.getInstance().setDownloadQuality(MusicQuality.HIGHQUALITY.ordinal());
            AppLog.info("PlayerStateManager", "resetDwnWhenPlyQuality2Height");
        }
    }

    /**
     * Reads duration, position and buffer for the active content without writing playerState,
     * which lets it run on the executor thread. Type 4 reads TingShuPlayer and any other type
     * reads the music player; a missing chapter or track gives all zeros.
     */
    private PlayProgress getProgressInfo(boolean fromReady) {
        int playContentType = playerState.getContentType();
        int duration;
        int current;
        int buffered;
        boolean playable;
        if (playContentType == 4) {
            if (TingShuPlayer.getInstance().getCurrentChapter() != null) {
                duration = TingShuPlayer.getInstance().getDuration();
                current = TingShuPlayer.getInstance().getCurrentPos();
                buffered = TingShuPlayer.getInstance().getBufferPos();
            } else {
                duration = 0;
                current = 0;
                buffered = 0;
            }
            playable = false;
        } else {
            Music playingMusic = PlayerManager.getPlayControl().getNowPlayingMusic();
            if (playingMusic != null) {
                duration = PlayerManager.getPlayControl().getDuration();
                // The music position comes from the host callback, which receives fromReady, not
                // from the music player directly.
                current = HostProvider.callbacks.getCurrentPlayPosition(fromReady);
                buffered = PlayerManager.getPlayControl().getBufferPos();
                playable = true;
            } else {
                duration = 0;
                current = 0;
                buffered = 0;
                playable = false;
            }
        }
        return new PlayProgress(duration, current, buffered, playable);
    }

    /**
     * Keeps timer samples from overlapping: set on the tick and cleared on the main thread after
     * the sample is applied, or in a catch block when reading or submitting fails. volatile
     * because it is written from the timer, executor and main threads.
     */
    private volatile boolean updatingPlayState = false;

    /**
     * Timer tick: reads progress on a single-thread executor and posts the result to the main
     * thread. The executor is created on demand, including after release() shut it down.
     */
    private KwTimer.Listener progressTickListener = new KwTimer.Listener() {
        @Override
        public void onTimerArrived(KwTimer timer) {
            // 上一次进度刷新尚未完成时跳过
            if (updatingPlayState) return;
            updatingPlayState = true;
            if (executor == null || executor.isShutdown()) {
                executor = Executors.newSingleThreadExecutor();
            }
            try {
                executor.execute(() -> {
                    try {
                        PlayProgress progress = getProgressInfo(false);
                        // applyProgress writes playerState and calls listeners, so it runs on the
                        // main thread; the finally clears the flag even if a listener throws.
                        MainThread.runOnMain(() -> {
                            try {
                                applyProgress(progress, false);
                            } finally {
                                updatingPlayState = false;
                            }
                            return null;
                        });
                    } catch (Exception ignore) {
                        // A failure while reading progress releases the flag here, because the
                        // main-thread task that would clear it was never posted.
                        updatingPlayState = false;
                    }
                });
            } catch (Exception ignore) {
                // Catches a rejected submission so the flag is released and the next tick can try
                // again.
                updatingPlayState = false;
            }
        }
    };

    /**
     * Turns millisecond values into minute and second text with text_song_time, stores all five
     * values in playerState and notifies progress listeners only. Example: position 125000 gives 2
     * and 5; total 0 formats both texts with 0 and 0. Minutes are not wrapped, so 3725000 gives 62
     * and 5.
     */
    private void applyProgress(PlayProgress progress, boolean fromReady) {
        int total = progress.total;
        int position = progress.position;
        int buffered = progress.buffered;
        if (fromReady && progress.playable) {
            CircleImageCache.rotationAngle = 0.0F;
        }
        int startSeconds = (position / 1000) % 60;
        int startMinutes = position / (60 * 1000);
        int endSeconds = (total / 1000) % 60;
        int endMinutes = total / (60 * 1000);
        String startTime;
        String endTime;
        if (total == 0) {
            startTime = NumberUtil.format(KwApp.getInstance().getString(cn.zenrevik.kwmusicxsd.R.string.text_song_time), 0, 0);
            endTime = startTime;
        } else {
            startTime = NumberUtil.format(KwApp.getInstance().getString(cn.zenrevik.kwmusicxsd.R.string.text_song_time), startMinutes, startSeconds);
            endTime = NumberUtil.format(KwApp.getInstance().getString(cn.zenrevik.kwmusicxsd.R.string.text_song_time), endMinutes, endSeconds);
        }

        playerState.setDuration(total);
        playerState.setPosition(position);
        playerState.setBuffered(buffered);
        playerState.setPositionText(startTime);
        playerState.setDurationText(endTime);
        notifyProgressListeners();
    }

    /**
     * Builds a Music for whatever plays. FM, type 4 and a play content of contentType 7 get a
     * fresh Music carrying display fields only; music returns a clone of the player's track with
     * current position, duration and pay state filled in. Returns null when no music track is
     * loaded, and never null for FM.
     */
    public Music getNowPlayingMusic() {
        if (playerState.getContentType() == 5) {
            FMContent content = PlayerManager.getFmPlayControl().getCurrentContent();
            Music music = new Music();
            if (content != null) {
                music.name = content.getName();
                music.artist = content.getArtist();
                music.imageUrl = content.getImageUrl();
            }
            return music;
        }
        if (playerState.getContentType() == 4) {
            Music music = new Music();
            music.name = playerState.getTitle();
            music.artist = playerState.getArtist();
            music.album = playerState.getAlbum();
            music.imageUrl = playerState.getImageUrl();
            // Book results, like the contentType 7 case below, are tagged contentType 5.
            music.contentType = 5;
            AppLog.debug("sunbaoleiImg", "[getNowPlayingMusic]-imageUrl:" + music.imageUrl);
            return music;
        }
        if (playerState.getPlayContent() != null) {
            if (playerState.getPlayContent().contentType == 7) {
                Music music = new Music();
                music.name = playerState.getTitle();
                music.artist = playerState.getArtist();
                music.album = playerState.getAlbum();
                music.imageUrl = playerState.getImageUrl();
                music.contentType = 5;
                return music;
            }
        }
        Music nowPlayingMusic = PlayerManager.getPlayControl().getNowPlayingMusic();
        if (nowPlayingMusic != null) {
            nowPlayingMusic = nowPlayingMusic.clone();//返回一个新的实例
            if (nowPlayingMusic != null) {
                nowPlayingMusic.position = PlayerManager.getPlayControl().getPlayPos();
                nowPlayingMusic.duration = PlayerManager.getPlayControl().getPlayDuration();
                nowPlayingMusic.updatePayState();
            }
        }
        return nowPlayingMusic;
    }

    /**
     * FM and type 4 give a one-element list built from display fields; music returns the play list
     * through toList(), or an empty list when none is loaded.
     */
    public List<Music> getNowPlayingMusicList() {
        if (playerState.getContentType() == 5) {
            List<Music> list = new ArrayList<>();
            FMContent fmContent = PlayerManager.getFmPlayControl().getCurrentContent();
            Music music = new Music();
            if (fmContent != null) {
                music.name = fmContent.getName();
                music.artist = fmContent.getArtist();
                music.imageUrl = fmContent.getImageUrl();
            }
            list.add(music);
            return list;
        }
        if (playerState.getContentType() == 4) {
            List<Music> list = new ArrayList<>();
            Music music = new Music();
            music.name = playerState.getTitle();
            music.artist = playerState.getArtist();
            music.album = playerState.getAlbum();
            music.imageUrl = playerState.getImageUrl();
            AppLog.debug("sunbaoleiImg", "[getNowPlayingMusicList]-imageUrl:" + playerState.getImageUrl());
            list.add(music);
            return list;
        }
        MusicList songList = PlayerManager.getPlayControl().getNowPlayingList();
        if (songList == null) {
            return new ArrayList<Music>();
        }
        return songList.toList();
    }

    /**
     * Returns the ordinal of a different status enum for FM, for TingShuPlayer and for the music
     * player, so a value only has meaning together with the current content type.
     */
    public int getPlayStatus() {
        if (playerState.getContentType() == 5) {
            return PlayerManager.getFmPlayControl().getStatus().ordinal();
        }
        if (playerState.getContentType() == 4) {
            return TingShuPlayer.getInstance().getStatus().ordinal();
        }
        return PlayerManager.getPlayControl().getStatus().ordinal();
    }

    /**
     * True only for the list stored as the pre-play source while the music player is PLAYING or
     * BUFFERING.
     */
    public boolean isPlayingList(long listId) {
        return isPrePlayList(listId) && (PlayerManager.getPlayControl().getStatus() == PlayProxy.Status.PLAYING
                || PlayerManager.getPlayControl().getStatus() == PlayProxy.Status.BUFFERING);
    }

    /**
     * Matching uses Music.equals; false for any content type other than 1 and when no track is
     * loaded.
     */
    public boolean isNowPlayingMusic(Music music) {
        return playerState.getContentType() == 1 && PlayerManager.getPlayControl().getNowPlayingMusic() != null
                && PlayerManager.getPlayControl().getNowPlayingMusic().equals(music);
    }

    /**
     * False while an ad page shows, for any type other than 1, or when no list or track is loaded;
     * otherwise compares the play list's id with radioId.
     */
    public boolean isNowPlayingRadio(long radioId) {
        boolean isAdShowing = AdPageState.INSTANCE.isShowing();
        if (isAdShowing) {
            return false;
        }
        if (getInstance().getPlayerState().getContentType() != 1) {
            return false;
        }
        MusicList nowPlayingList = PlayerManager.getPlayControl().getNowPlayingList();
        Music nowPlayingMusic = PlayerManager.getPlayControl().getNowPlayingMusic();
        if (nowPlayingList != null && nowPlayingMusic != null) {
            return nowPlayingList.getListId() == radioId;
        }
        AppLog.debug("PlayerStateManager", "isNowPlayingRadio is null nowPlayingList " + nowPlayingList + " ,nowPlayingMusic " + nowPlayingMusic);
        return false;
    }

    /**
     * Compares the stored source string with the decimal text of listId; for example 123 matches a
     * stored "123". An ad page showing makes it false.
     */
    public boolean isPrePlayList(long listId) {
        boolean isAdShowing = AdPageState.INSTANCE.isShowing();
        if (isAdShowing) {
            return false;
        }
        String preListFrom = ConfigStore.getString("appconfig", "key_pre_play_list_from", "");
        return getInstance().getPlayerState().getContentType() == 1 && preListFrom.equals("" + listId);
    }

    /**
     * Calls each ValueListener with value, in unspecified HashSet order.
     */
    public void notifyProgressTip(int value) {
        HashSet<ValueListener> listeners = progressTipListeners;
        if (listeners.isEmpty()) {
            return;
        }
        for (ValueListener listener : listeners) {
            listener.onValue(value);
        }
    }

    /**
     * Calls each PlayFromListener with both values, in unspecified HashSet order.
     */
    public void notifyPlayFrom(int playFrom, PlayFrom from) {
        HashSet<PlayFromListener> listeners = playFromListeners;
        if (listeners.isEmpty()) {
            return;
        }
        for (PlayFromListener listener : listeners) {
            listener.onPlayFrom(playFrom, from);
        }
    }

    /**
     * Maps MEDIA_CIRCLE to 2, MEDIA_ONE to 0, MEDIA_ORDER to 1 and MEDIA_RANDOM to 3. An unknown
     * string changes nothing yet still returns true when a player exists; FM and type 4 return
     * false.
     */
    public boolean setPlayMode(String mode) {
        if (playerState.getContentType() != 5 && playerState.getContentType() != 4) {
            MusicPlayer player = PlayerManager.getPlayControl();
            if (player != null) {
                if ("MEDIA_CIRCLE".equals(mode)) {
                    player.setPlayMode(2);
                } else if ("MEDIA_ONE".equals(mode)) {
                    player.setPlayMode(0);
                } else if ("MEDIA_ORDER".equals(mode)) {
                    player.setPlayMode(1);
                } else if ("MEDIA_RANDOM".equals(mode)) {
                    player.setPlayMode(3);
                }
                return true;
            }
            return false;
        }
        AppLog.info("PlayerStateManager", " setPlayMode FM not support switch playmode");
        return false;
    }

    /**
     * Music player callbacks. onPreStart, onPlay, onContinue and onSeek refresh without checking
     * the active type, and that refresh marks type 1 active; onReadyPlay, onRealPlay, onPause,
     * onPlayStop and onPlayFailed refresh only while type 1 is active.
     */
    private final IPlayControlObserver playControlObserver = new PlayControlListener() {
        // Refreshes with isPreStart true, so an INIT player is shown as BUFFERING, and resets the
        // error code to SUCCESS.
        @Override
        public void onPreStart(Music music, boolean isBuffering) {
            AppLog.debug("PlayerStateManager", "playControlObserver IPlayControlObserver_PreSart");
            PlayController.getInstance().setPausedByFocus(false);
            playerState.setErrorCode(PlayDelegate.ErrorCode.SUCCESS);
            refreshPlayStateIfNeeded(true, false);
        }

        // Ignored unless type 1 is active. The first call primes state without a broadcast, reads
        // progress, fills the favourite flag and, for source 1, asks for auto play. Later calls
        // pass fromReady true, so STOP and PLAYING show as INIT when source is 2 or 3, reset the
        // cover rotation through refreshProgress(true) and check the track's quality.
        @Override
        public void onReadyPlay(final Music readyPlayMusic, final int source) {
            AppLog.debug("PlayerStateManager", "playControlObserver IPlayControlObserver_ReadyPlay source:" + source + " mPlayControlInit：" + playControlInit);
            playerState.setErrorCode(PlayDelegate.ErrorCode.SUCCESS);
            if (playerState.getContentType() == 1) {
                TrafficUtils.INSTANCE.showQualityToast();
                resetDownloadQuality(readyPlayMusic);
                HostProvider.callbacks.getWindowHelper().update(true);
                if (!playControlInit) {
                    playControlInit = true;
                    refreshSongState(false, false, false);
                    refreshProgress(false);
                    updateSongFavStatus();
                    AppLog.verbose("kuwolog", "_autoPlay mPlayControlInit");
                    if (source == 1) {
                        LaunchStats.setPlayControlReadyTime(System.currentTimeMillis());
                        autoPlayFrom("IPlayControlObserver_ReadyPlay");
                    }
                } else {
                    updateSongInfo(true, false, false, source == 2 || source == 3);
                    refreshProgress(true);
                    updateSongFavStatus();

                    // A one-element list for QualityFormatter.checkQuality, built with an
                    // anonymous ArrayList subclass and an instance initializer.
                    List<Music> readyMusics = new ArrayList<Music>() {{
                        add(readyPlayMusic);
                    }};
                    QualityFormatter.checkQuality(readyMusics);
                }
            }
        }

        // The host window is redrawn here only for tracks of source type 2.
        @Override
        public void onPlay(Music music) {
            AppLog.debug("PlayerStateManager", "playControlObserver IPlayControlObserver_Play");
            playerState.setErrorCode(PlayDelegate.ErrorCode.SUCCESS);
            refreshPlayState();
            updateSongFavStatus();
            if (music.getSourceType() == 2) {
                HostProvider.callbacks.getWindowHelper().update(true);
            }
        }

        // First audible start of a track: resets per-track counters, keeps the recent-play list,
        // applies any try-quality download setting and releases runAfterPlay tasks. If another
        // content type is active the music player is stopped rather than shown.
        @Override
        public void onRealPlay(Music realPlayMusic) {
            AppLog.debug("PlayerStateManager", "playControlObserver IPlayControlObserver_RealPlay");
            setPaused(false);
            playerState.setErrorCode(PlayDelegate.ErrorCode.SUCCESS);
            if (showPlayerNameToast) {
                ToastUtils.show(PlayerManager.getPlayControl().getPlayerType() == 1 ? "ijk播放器" : "腾讯播放器");
            }
            // Restarts the every-tenth-callback log count for the new track.
            progressTick = 0L;
            PlayController.getInstance().onPlayStart("Music IPlayControlObserver_RealPlay");
            PlayController.getInstance().setPausedByFocus(false);

            HostCallbacks hostCallbacks = HostProvider.callbacks;
            hostCallbacks.getWindowHelper().reset();
            hostCallbacks.getWindowHelper().update(true);
            if (getPlayerState().getContentType() == 1) {
                MainActivity activity = MainActivity.getActiveInstance();
                if (activity != null) {
                    activity.showPlaySuccessTip();
                }
                refreshPlayState();

                // The recent list is picked by the track's contentType: 1 and 3 each have their
                // own list name and every other value uses the third name.
                String listName;
                if (realPlayMusic.contentType == 1) {
                    listName = "黑胶最近播放";
                } else if (realPlayMusic.contentType == 3) {
                    listName = "51最近播放";
                } else {
                    listName = "最近播放";
                }
                // Removes an earlier entry for this rid, then drops the last entry if the list is
                // at its maximum size, before recording the play. Example: a full list that does
                // not hold the track loses its last item.
                MusicList recentList = PlayerManager.getListMgr().getList(listName);
                if (recentList != null && recentList.indexOf(realPlayMusic.rid) >= 0) {
                    int index = recentList.indexOf(realPlayMusic.rid);
                    PlayerManager.getListMgr().removeMusic(listName, index);
                }

                if (recentList != null && recentList.size() >= ListType.LIST_RECENTLY_PLAY.getMaxSize()) {
                    int index = recentList.size() - 1;
                    PlayerManager.getListMgr().removeMusic(listName, index);
                }
                MusicActions.recordRecentPlay(realPlayMusic);
                if (playTimer != null) {
                    // Progress sampling starts here only for type 1; FM callbacks stop the timer
                    // instead.
                    playTimer.start(progressInterval);
                }
            } else {
                PlayerManager.getPlayControl().stop();
            }
            // Stops a fade that may still be running from a try-listen tip.
            if (volumeFadeTimer != null) {
                volumeFadeTimer.stop();
            }

            // A try mime type with remaining points above 0 sets the matching download quality; an
            // unknown type or 0 points change nothing.
            String tryMimeType = PlayerManager.getQualityMgr().getTryMimeType();
            if (!TextUtils.isEmpty(tryMimeType) && (PlayerManager.getQualityMgr().getRemainingPoint() > 0)) {
                switch (tryMimeType) {
                    case "TYR_HR":
                        PlayController.getInstance().setDownloadQuality(MusicQuality.HIRES.ordinal());
                        break;
                    case "TYR_FLAC":
                        PlayController.getInstance().setDownloadQuality(MusicQuality.LOSSLESS.ordinal());
                        break;
                    case "TYR_SUPER_QUALITY":
                        PlayController.getInstance().setDownloadQuality(MusicQuality.PERFECT.ordinal());
                        break;
                    default:
                        break;
                }
            }

            // Stored for onProgress; the try flags are reset so the new track can count once and
            // tip once.
            nowPlayingMusic = realPlayMusic;
            tryTipShown = false;
            tryListenReported = false;
            KwCarPlay.setPlayTip("");
            KwCarPlay.setPlayFrom(PlayFrom.OTHER);

            checkGalaxyQualityDialog(realPlayMusic);
            // Releases queued runAfterPlay tasks on the first real play; later calls return at
            // once.
            flushPendingTasks();
        }

        // Runs for any content type: refreshes the music state, restarts progress sampling and
        // clears the car-play tip and source.
        @Override
        public void onContinue() {
            AppLog.debug("PlayerStateManager", "playControlObserver IPlayControlObserver_Continue");
            PlayController.getInstance().onPlayStart("Music IPlayControlObserver_Continue");
            setPaused(false);
            PlayController.getInstance().setPausedByFocus(false);
            playerState.setErrorCode(PlayDelegate.ErrorCode.SUCCESS);
            refreshPlayState();
            if (playTimer != null) {
                playTimer.start(progressInterval);
            }
            KwCarPlay.setPlayTip("");
            KwCarPlay.setPlayFrom(PlayFrom.OTHER);
            HostProvider.callbacks.getWindowHelper().update(true);
        }

        // Forwards the mode to the host window and car play without touching playerState.
        @Override
        public void onPlayModeChanged(int mode) {
            HostProvider.callbacks.getWindowHelper().setPlayMode(mode);
            KwCarPlay.notifyPlayModeChange(mode);
        }

        // Status and progress are refreshed before seek listeners run, so they read the new
        // position from playerState.
        @Override
        public void onSeek(int position) {
            super.onSeek(position);
            AppLog.debug("PlayerStateManager", "playControlObserver IPlayControlObserver_Seek " + position);
            refreshPlayState();
            refreshProgress();
            notifySeekListeners(position);
        }

        @Override
        public void onWaitForBuffering() {
            AppLog.debug("PlayerStateManager", "playControlObserver IPlayControlObserver_WaitForBuffering");
        }

        @Override
        public void onWaitForBufferingFinish() {
            AppLog.debug("PlayerStateManager", "playControlObserver IPlayControlObserver_WaitForBufferingFinish");
        }

        // The timer stops for any content type; the status is refreshed only for type 1.
        @Override
        public void onPause() {
            AppLog.debug("PlayerStateManager", "playControlObserver IPlayControlObserver_Pause");
            setPaused(true);
            playerState.setErrorCode(PlayDelegate.ErrorCode.SUCCESS);
            if (playerState.getContentType() == 1) {
                refreshPlayState();
            }
            if (playTimer != null) {
                playTimer.stop();
            }
            KwCarPlay.setPlayTip("");
        }

        // isNewPlay with no voice tip started means the track ended on its own, and the next track
        // starts, after a pay pause for non-VIP try-listen tracks. When a tip has started, the
        // voice-tip path schedules the next track instead. notifyPlayEnd gets 1 when isNewPlay is
        // false and 0 when true.
        @Override
        public void onPlayStop(boolean isNewPlay) {
            AppLog.debug("PlayerStateManager", "playControlObserver IPlayControlObserver_PlayStop");
            if (playerState.getContentType() == 1) {
                refreshPlayState();
            }
            if (playTimer != null) {
                playTimer.stop();
            }

            if (isNewPlay && !tryTipShown) {
                Music nowPlayingMusic = PlayerManager.getPlayControl().getNowPlayingMusic();

                int tryEndPos = PaySwitchUtil.getInstance().getTryEndPauseTime();
                // Only pause lengths of 1 to 15 seconds trigger the dialog and the delayed next
                // track; 5 waits 5000 ms, while 0 or 20 move straight to the next track.
                if (!LoginState.isVip() && tryEndPos > 0 && tryEndPos <= 15 && nowPlayingMusic != null && nowPlayingMusic.isTryListen() && !nowPlayingMusic.isPurchased()) {
                    PaySwitchUtil.getInstance().increaseAuditionCount();
                    // continuePlay false makes this dialog depend on isShowSuperPayWeb().
                    getInstance().showPayVipDialog(false);
                    // 试听结束暂停时间过后再播放下一首
                    TaskScheduler.getInstance().runDelayed(tryEndPos * 1000, new TaskScheduler.EventTask() {

                        @Override
                        public void call() {
                            PlayController.getInstance().autoPlayNextDefault();
                        }
                    });
                } else {
                    PlayController.getInstance().autoPlayNextDefault();
                }
            }
            KwCarPlay.setPlayTip("");
            KwCarPlay.notifyPlayEnd(App.getInstance(), !isNewPlay ? 1 : 0);
        }

        // Flushes runAfterPlay tasks first so their callers are not held for the 3 s timeout when
        // play fails. FAILED is shown only while type 1 is active; the error-specific steps below
        // run for any type.
        @Override
        public void onPlayFailed(PlayDelegate.ErrorCode errorCode) {
            AppLog.debug("PlayerStateManager", "playControlObserver IPlayControlObserver_PlayFailed");
            flushPendingTasks();
            setPaused(false);
            TrafficUtils.INSTANCE.setQualityToastPending(false);
            PlayController.getInstance().setPausedByFocus(false);
            playerState.setErrorCode(errorCode);
            if (playerState.getContentType() == 1) {
                refreshPlayStateIfNeeded(false, true);
                if (playTimer != null) {
                    playTimer.stop();
                }
            }
            KwCarPlay.setPlayTip("");
            KwCarPlay.setPlayFrom(PlayFrom.OTHER);
            KwCarPlay.notifyPlayEnd(App.getInstance(), 2);

            if (errorCode == PlayDelegate.ErrorCode.NOCOPYRIGHT) {
                CloudDriverUtil.INSTANCE.handleCurrentNoCopyright();
            }
            if (errorCode == PlayDelegate.ErrorCode.NEED_SUPER_VIP) {
                PlayController.getInstance().showSuperVipTip();
            }
            if (errorCode == PlayDelegate.ErrorCode.INTERCEPT_BY_USER) {
                AppLog.debug("PlayerStateManager", "playControlObserver IPlayControlObserver_PlayFailed 主动拦截播放");
                // Clears the intercept flag that onPlayerReady sets to true when launch auto play
                // is off.
                PlayerManager.getPlayControl().setPlayIntercepted(false);
            }
        }

        // percent is compared with 10000 and subtracted from getPlayDuration(), so it is used as a
        // position in that unit, not a percentage. Per track, the first callback past 10000 bumps
        // one try counter, and within the last 3000 at most one voice tip starts. The first
        // matching branch decides the counters and tip config: VIP music, then source type 1 for
        // non-VIP users, then unauthorized HIRES, LOSSLESS or PERFECT quality for non-VIP users;
        // any other quality counts nothing.
        @Override
        public void onProgress(int percent, int bufferingPercent) {
            TrafficUtils.INSTANCE.showTrafficToast();

            // Logs only every tenth callback; progressTick is reset in onRealPlay.
            if (progressTick % 10L == 0L) {
                AppLog.info("PlayerStateManager", NumberUtil.format("playControlObserver IPlayControlObserver_Progress playPos:%s bufferPos:%s ", percent, bufferingPercent));
            }
            progressTick++;
            // 试听歌曲临近结束时播放语音提示
            if (TipConfigMgr.getInstance().isEnabled() && nowPlayingMusic != null && TryListenCounter.getInstance().isEnabled()) {
                if (QualityFormatter.isVipMusic(nowPlayingMusic) && TipConfigMgr.getInstance().isTipEnabled(TipConfigMgr.TYPE_VIP)) {
                    if (percent > 10000 && !tryListenReported) {
                        int newTryListenNum = TryListenCounter.getInstance().getVipTryNum() + 1;
                        tryListenReported = true;
                        AppLog.info("PlayerStateManager", "语音提示log  会员试听tryListenNum：" + newTryListenNum);
                        TryListenCounter.getInstance().setVipTryNum(newTryListenNum);
                    }
                    // Example: duration 200000 and position 197500 leave 2500, within 3000, and
                    // the fade then runs over those 2500.
                    int remainTime = PlayerManager.getPlayControl().getPlayDuration() - percent;
                    TipConfig tipBean = TipConfigMgr.getInstance().getTipConfig(TipConfigMgr.TYPE_VIP);
                    if (remainTime <= 3000 && !tryTipShown && tipBean != null) {
                        int newTryListenNum = TryListenCounter.getInstance().getVipTryNum();
                        int maxTip = tipBean.getMaxTip();
                        int tryListenPlayNum = TryListenCounter.getInstance().getVipTipCount();
                        AppLog.info("PlayerStateManager", "语音提示log VIP试听 newTryListenNum:" + newTryListenNum + " maxTip:" + maxTip + "tryListenPlayNum:" + tryListenPlayNum);
                        // A tip plays when the try count is a multiple of maxTip and fewer than
                        // getMaxPlayNum() tips have been played. Example: maxTip 3 and 6 tries
                        // give 6 % 3 == 0, so with a tip count of 1 and a maximum of 2 the tip
                        // plays and the count becomes 2.
                        if (newTryListenNum % maxTip == 0 && tryListenPlayNum < tipBean.getMaxPlayNum()) {
                            TryListenCounter.getInstance().setVipTipCount(tryListenPlayNum + 1);
                            tryTipShown = true;
                            lowerVolume(remainTime);
                            playVoiceTip(tipBean.getVoiceUrl());
                        }
                    }
                } else if (nowPlayingMusic.getSourceType() == 1 && !LoginState.isVip() && TipConfigMgr.getInstance().isTipEnabled(TipConfigMgr.TYPE_VINYL)) {
                    if (percent > 10000 && !tryListenReported) {
                        int newTryListenNum = TryListenCounter.getInstance().getVinylTryNum() + 1;
                        tryListenReported = true;
                        AppLog.info("PlayerStateManager", "语音提示log  黑胶限免试听tryListenNum：" + newTryListenNum);
                        TryListenCounter.getInstance().setVinylTryNum(newTryListenNum);
                    }
                    int remainTime = PlayerManager.getPlayControl().getPlayDuration() - percent;
                    TipConfig tipBean = TipConfigMgr.getInstance().getTipConfig(TipConfigMgr.TYPE_VINYL);
                    if (remainTime <= 3000 && !tryTipShown && tipBean != null) {
                        int newTryListenNum = TryListenCounter.getInstance().getVinylTryNum();
                        int maxTip = tipBean.getMaxTip();
                        int tryListenPlayNum = TryListenCounter.getInstance().getVinylTipCount();
                        AppLog.info("PlayerStateManager", "语音提示log 黑胶试听 newTryListenNum:" + newTryListenNum + " maxTip:" + maxTip + "tryListenPlayNum:" + tryListenPlayNum + "MaxTip" + tipBean.getMaxPlayNum());
                        if (newTryListenNum % maxTip == 0 && tryListenPlayNum < tipBean.getMaxPlayNum()) {
                            TryListenCounter.getInstance().setVinylTipCount(tryListenPlayNum + 1);
                            tryTipShown = true;
                            lowerVolume(remainTime);
                            playVoiceTip(tipBean.getVoiceUrl());
                        }
                    }
                } else if (!LoginState.isVip() && !PlayerManager.getQualityMgr().isAuthorized()) {
                    //判断hr，prefect，flac
                    if (PlayerManager.getQualityMgr().getQuality() == MusicQuality.HIRES.ordinal()) {
                        if (percent > 10000 && !tryListenReported) {
                            int newTryListenNum = TryListenCounter.getInstance().getHrTryNum() + 1;
                            tryListenReported = true;
                            AppLog.info("PlayerStateManager", "语音提示log  Hr试听tryListenNum：" + newTryListenNum);
                            TryListenCounter.getInstance().setHrTryNum(newTryListenNum);
                        }
                        int remainTime = PlayerManager.getPlayControl().getPlayDuration() - percent;
                        TipConfig tipBean = TipConfigMgr.getInstance().getTipConfig(TipConfigMgr.TYPE_HIRES);
                        if (remainTime <= 3000 && !tryTipShown && tipBean != null) {
                            int remainingPoint = PlayerManager.getQualityMgr().getRemainingPoint();
                            int newTryListenNum = TryListenCounter.getInstance().getHrTryNum();
                            int maxTip = tipBean.getMaxTip();
                            int tryListenPlayNum = TryListenCounter.getInstance().getHrTipCount();
                            AppLog.info("PlayerStateManager", "语音提示log  Hr试听 newTryListenNum:" + newTryListenNum + " maxTip:" + maxTip + "tryListenPlayNum:" + tryListenPlayNum + "remainingPoint:" + remainingPoint);
                            // Quality tips also pass the count test when no remaining points are
                            // left, so at 0 points the tip plays whatever the try count, still
                            // capped by getMaxPlayNum().
                            if ((newTryListenNum % maxTip == 0 || remainingPoint == 0) && tryListenPlayNum < tipBean.getMaxPlayNum()) {
                                TryListenCounter.getInstance().setHrTipCount(tryListenPlayNum + 1);
                                tryTipShown = true;
                                lowerVolume(remainTime);
                                playVoiceTip(tipBean.getVoiceUrl());
                            }
                        }
                    } else if (PlayerManager.getQualityMgr().getQuality() == MusicQuality.LOSSLESS.ordinal()) {
                        if (percent > 10000 && !tryListenReported) {
                            int newTryListenNum = TryListenCounter.getInstance().getFlacTryNum() + 1;
                            tryListenReported = true;
                            AppLog.info("PlayerStateManager", "语音提示log  flac试听tryListenNum：" + newTryListenNum);
                            TryListenCounter.getInstance().setFlacTryNum(newTryListenNum);
                        }
                        int remainTime = PlayerManager.getPlayControl().getPlayDuration() - percent;
                        TipConfig tipBean = TipConfigMgr.getInstance().getTipConfig(TipConfigMgr.TYPE_LOSSLESS);
                        if (remainTime <= 3000 && !tryTipShown && tipBean != null) {
                            int newTryListenNum = TryListenCounter.getInstance().getFlacTryNum();
                            int maxTip = tipBean.getMaxTip();
                            int tryListenPlayNum = TryListenCounter.getInstance().getFlacTipCount();
                            int remainingPoint = PlayerManager.getQualityMgr().getRemainingPoint();
                            AppLog.info("PlayerStateManager", "语音提示log  flac试听 newTryListenNum:" + newTryListenNum + " maxTip:" + maxTip + "tryListenPlayNum:" + tryListenPlayNum);
                            if ((newTryListenNum % maxTip == 0 || remainingPoint == 0) && tryListenPlayNum < tipBean.getMaxPlayNum()) {
                                TryListenCounter.getInstance().setFlacTipCount(tryListenPlayNum + 1);
                                tryTipShown = true;
                                lowerVolume(remainTime);
                                playVoiceTip(tipBean.getVoiceUrl());
                            }
                        }
                    } else if (PlayerManager.getQualityMgr().getQuality() == MusicQuality.PERFECT.ordinal()) {
                        if (percent > 10000 && !tryListenReported) {
                            int newTryListenNum = TryListenCounter.getInstance().getPerfectTryNum() + 1;
                            tryListenReported = true;
                            AppLog.info("PlayerStateManager", "语音提示log  prefect试听tryListenNum：" + newTryListenNum);
                            TryListenCounter.getInstance().setPerfectTryNum(newTryListenNum);
                        }
                        int remainTime = PlayerManager.getPlayControl().getPlayDuration() - percent;
                        TipConfig tipBean = TipConfigMgr.getInstance().getTipConfig(TipConfigMgr.TYPE_PERFECT);
                        if (remainTime <= 3000 && !tryTipShown && tipBean != null) {
                            int newTryListenNum = TryListenCounter.getInstance().getPerfectTryNum();
                            int maxTip = tipBean.getMaxTip();
                            int tryListenPlayNum = TryListenCounter.getInstance().getPerfectTipCount();
                            int remainingPoint = PlayerManager.getQualityMgr().getRemainingPoint();
                            AppLog.info("PlayerStateManager", "语音提示log  prefect试听 newTryListenNum:" + newTryListenNum + " maxTip:" + maxTip + "tryListenPlayNum:" + tryListenPlayNum);
                            if ((newTryListenNum % maxTip == 0 || remainingPoint == 0) && tryListenPlayNum < tipBean.getMaxPlayNum()) {
                                TryListenCounter.getInstance().setPerfectTipCount(tryListenPlayNum + 1);
                                tryTipShown = true;
                                lowerVolume(remainTime);
                                playVoiceTip(tipBean.getVoiceUrl());
                            }
                        }
                    }
                }
            }
        }
    };

    boolean autoPlayEnabled = true;
    boolean vipTipEnabled = true;
    boolean freeTipEnabled = true;

    /**
     * When the play quality is ZPGA501 or ZPLY while the galaxy effect switch is on with a
     * non-empty effect name, pauses playback and shows a tip dialog; dismissing it resets the
     * effect and replays the current track. Any other quality, or the switch off, does nothing.
     */
    private void checkGalaxyQualityDialog(Music music) {
        boolean isUlti = PlayerManager.getUltiMgr().isEnabled();
        boolean isSuperSound = false;
        if (ConfigStore.getBoolean("appconfig", "key_galaxy_effect_switcher", false)
                && !TextUtils.isEmpty(ConfigStore.getString("appconfig", "key_galaxy_effect_name", null))) {
            isSuperSound = true;
        }
        int quality = QualityFormatter.getPlayQuality(music, true, true);
        AppLog.verbose("PlayerStateManager", "isUlti:" + isUlti + " isSuperSound:" + isSuperSound + " quality:" + quality);
        if ((quality == MusicQuality.ZPGA501.ordinal() || quality == MusicQuality.ZPLY.ordinal()) && isSuperSound) {
            PlayController.getInstance().pause();
            String title = KwApp.getInstance().getString(cn.zenrevik.kwmusicxsd.R.string.dialog_title);
            String content = KwApp.getInstance().getString(cn.zenrevik.kwmusicxsd.R.string.change_galaxy_to_zp_quality_tips);
            String ok = KwApp.getInstance().getString(cn.zenrevik.kwmusicxsd.R.string.i_know);
            DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
            MainActivity mainActivity = MainActivity.getActiveInstance();
            DialogHelper.showTipDialog(mainActivity, title, content, ok, click).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    AppLog.verbose("Tag", "onCancel:");
                    new GalaxyEffectHelper().reset(true);
                    // Replays the track current at dismiss time, which may differ from the one
                    // that raised the dialog.
                    Music curMusic = PlayerManager.getPlayControl().getNowPlayingMusic();
                    if (curMusic != null) {
                        PlayController.getInstance().replay(curMusic);
                    }
                }
            });
        }
    }

    /**
     * Main-looper handler that runs flushed runAfterPlay tasks on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Tasks waiting for the first play; guarded by lock together with runAfterPlayDone and
     * timeoutTask.
     */
    private final List<Runnable> pendingTasks = new ArrayList<>();
    private final Object lock = new Object();
    /**
     * Turns true on the first flush, by play or by timeout, and stays true.
     */
    private volatile boolean runAfterPlayDone = false;
    private TaskScheduler.EventTask timeoutTask;

    /**
     * Player-ready callback: applies the launch intercept setting and the host audio attributes on
     * every ready event, but only the first one sets tsPlayControlInit, records the ready time and
     * asks for auto play.
     */
    IPlayerObserver playerObserver = new IPlayerObserver() {
        @Override
        public void onPlayerReady() {
            AppLog.debug("PlayerStateManager", "IPlayerObserver_ready");

            AudioAttributes audioAttributes = HostProvider.callbacks.getAudioAttributes();
            boolean autoPlayInLaunch = AutoPlaySetting.INSTANCE.isAutoPlayInLaunch();
            AppLog.debug("PlayerStateManager", "IPlayerObserver_ready AutoPalyInLaunch  = " + autoPlayInLaunch);
            // Re-applied on every ready event, so the launch setting is read afresh each time the
            // player becomes ready.
            PlayerManager.getPlayControl().setPlayIntercepted(!autoPlayInLaunch);

            if (audioAttributes != null) {
                AppLog.debug("PlayerStateManager", "设置 Attributes");
                PlayerManager.getPlayControl().setAudioAttributes(audioAttributes);
            }
            if (!tsPlayControlInit) {
                tsPlayControlInit = true;
                AppLog.verbose("kuwolog", "_autoPlay playerInitEnd");
                LaunchStats.setPlayerReadyTime(System.currentTimeMillis());
                autoPlayFrom("IPlayerObserver_ready");
            }
            playerState.setReady(true);
            notifyPlayerReady();
        }
    };

    /**
     * Defers autoPlayIfReady by posting it through the host callbacks; from is used only in the
     * log.
     */
    private void autoPlayFrom(String from) {
        AppLog.debug("PlayerStateManager-autoPlay", "_autoPlay()-from:" + from);
        HostProvider.callbacks.post(() -> autoPlayIfReady());
    }

    /**
     * Single-thread executor for progress reads; created by the timer tick on demand and shut down
     * in release().
     */
    private ExecutorService executor;

    /**
     * A program name change updates only the artist line and is not broadcast.
     */
    private IObserver fmProgramObserver = new IFmProgramObserver() {
        @Override
        public void onProgramUpdate(String programName) {
            AppLog.debug("PlayerStateManager", "IFmProgramObserver_update " + programName);
            playerState.setArtist(programName);
            refreshProgressState(false);
        }
    };

    /**
     * Reacts to vinyl favourite changes only while type 1 plays a contentType 1 track; the answer
     * comes back asynchronously through updateVinylFavStatus.
     */
    private VinylFavObserver songFavObserver = new VinylFavObserver() {
        @Override
        public void onFavChanged() {
            if (playerState.getContentType() != 1) {
                return;
            }
            Music music = PlayerManager.getPlayControl().getNowPlayingMusic();
            if (music != null && music.contentType == 1) {
                updateVinylFavStatus(music);
            }
        }
    };

    /**
     * FM play-control callbacks. None starts playTimer, and onRealPlay and onContinue stop it, so
     * FM position is not sampled by the timer.
     */
    private IFmPlayControlObserver fmObserver = new IFmPlayControlObserver() {
        @Override
        public void onRealPlay(FMContent content) {
            AppLog.debug("PlayerStateManager", "fmPlayControlObserver IPlayControlObserver_RealPlay");
            PlayController.getInstance().onPlayStart("Fm IPlayControlObserver_RealPlay");
            setPaused(false);
            PlayController.getInstance().setPausedByFocus(false);
            refreshFmState();
            if (playTimer != null) {
                playTimer.stop();
            }
        }

        // Ignored unless type 5 is active. The first such call sets fmPlayControlInit, refreshes,
        // queries the favourite and asks for auto play; later calls only refresh and query.
        @Override
        public void onReadyPlay(FMContent content) {
            AppLog.debug("PlayerStateManager", "fmPlayControlObserver IPlayControlObserver_ReadyPlay");
            if (playerState.getContentType() == 5) {
                HostProvider.callbacks.getWindowHelper().update(true);
                if (!fmPlayControlInit) {
                    fmPlayControlInit = true;
                    if (playerState.getContentType() == 5) {
                        refreshFmState();
                        fetchFmFavStatus(content);
                    }
                    AppLog.verbose("kuwolog", "_autoPlay mFmPlayControlInit");
                    LaunchStats.setPlayControlReadyTime(System.currentTimeMillis());
                    autoPlayFrom("IPlayControlObserver_ReadyPlay-fm");
                    return;
                }
                refreshFmState();
                fetchFmFavStatus(content);
            }
        }

        // Runs for any content type: updateFmInfo marks type 5 active and shows an INIT status as
        // BUFFERING.
        @Override
        public void onPreStart(FMContent content, boolean isBuffering) {
            AppLog.debug("PlayerStateManager", "fmPlayControlObserver IPlayControlObserver_PreSart");
            PlayController.getInstance().setPausedByFocus(false);
            updateFmInfo(true);
            fetchFmFavStatus(content);
        }

        @Override
        public void onPause() {
            AppLog.debug("PlayerStateManager", "fmPlayControlObserver IPlayControlObserver_Pause");
            setPaused(true);
            if (playerState.getContentType() == 5) {
                refreshFmState();
            }
        }

        // Only onReadyPlay, onPause and onPlayFailed check for type 5; this and the other
        // refreshing FM callbacks refresh directly, which marks type 5 active.
        @Override
        public void onWaitForBuffering() {
            AppLog.debug("PlayerStateManager", "fmPlayControlObserver IPlayControlObserver_WaitForBuffering");
            refreshFmState();
        }

        @Override
        public void onContinue() {
            AppLog.debug("PlayerStateManager", "fmPlayControlObserver IPlayControlObserver_Continue");
            PlayController.getInstance().onPlayStart("Fm IPlayControlObserver_Continue");
            setPaused(false);
            PlayController.getInstance().setPausedByFocus(false);
            refreshFmState();
            if (playTimer != null) {
                playTimer.stop();
            }
        }

        @Override
        public void onWaitForBufferingFinish() {
            AppLog.debug("PlayerStateManager", "fmPlayControlObserver IPlayControlObserver_WaitForBufferingFinish");
            refreshFmState();
        }

        // The toast shows the error code's enum name, and only while type 5 is active.
        @Override
        public void onPlayFailed(PlayDelegate.ErrorCode code) {
            AppLog.debug("PlayerStateManager", "fmPlayControlObserver IPlayControlObserver_PlayFailed");
            setPaused(false);
            PlayController.getInstance().setPausedByFocus(false);
            if (playerState.getContentType() == 5) {
                refreshFmState();
                ToastUtils.show(code.name());
            }
        }

        @Override
        public void onPlayStop() {
            AppLog.debug("PlayerStateManager", "fmPlayControlObserver IPlayControlObserver_PlayStop");
            refreshFmState();
        }
    };

    /**
     * Book-player callbacks attached through EventCenter; each calls the superclass first. Ready,
     * real play, failure, stop and pause check for type 4, while pre-start, both buffering
     * callbacks and continue refresh unconditionally, which marks type 4 active.
     */
    private CtPlayControlListener tingShuObserver = new CtPlayControlListener() {

        @Override
        public void onReadyPlay() {
            super.onReadyPlay();
            if (playerState.getContentType() == 4) {
                HostProvider.callbacks.getWindowHelper().update(true);
                AppLog.debug("tingShuPlayControlObserver", "IPlayControlObserver_ReadyPlay");
                // The subscription query starts before the refresh; its answer arrives later and
                // refreshes again without a broadcast.
                subscribeCurrentBook();
                updateTingShuInfo(false, true);
                refreshProgress();
            }
        }

        @Override
        public void onRealPlay() {
            super.onRealPlay();
            AppLog.debug("tingShuPlayControlObserver", "IPlayControlObserver_RealPlay");
            PlayController.getInstance().onPlayStart("Tingshu IPlayControlObserver_RealPlay");
            setPaused(false);
            PlayController.getInstance().setPausedByFocus(false);

            if (getInstance().getPlayerState().getContentType() == 4) {
                if (playTimer != null) {
                    playTimer.start(progressInterval);
                }
                tingShuPlayFailed = false;
                refreshTingShuState(false);
                HostProvider.callbacks.getWindowHelper().update(true);
            } else {
                // A book real play while another type is active is stopped rather than shown.
                TingShuPlayer.getInstance().stop();
            }
            KwCarPlay.setPlayFrom(PlayFrom.OTHER);
        }

        @Override
        public void onPreStart(boolean isPreStart) {
            super.onPreStart(isPreStart);
            AppLog.debug("tingShuPlayControlObserver", "IPlayControlObserver_PreSart buffering" + isPreStart);
            PlayController.getInstance().setPausedByFocus(false);
            // Not broadcast; the later ready or real-play refresh broadcasts.
            updateTingShuInfo(isPreStart, false);
        }

        @Override
        public void onWaitForBuffering() {
            super.onWaitForBuffering();
            AppLog.debug("tingShuPlayControlObserver", "IPlayControlObserver_WaitForBuffering");
            refreshTingShuState(false);
        }

        @Override
        public void onPlayFailed(cn.zenrevik.changtingkit.service.PlayDelegate.ErrorCode errorCode, long offset, long duration) {
            AppLog.debug("tingShuPlayControlObserver", "IPlayControlObserver_PlayFailed" + TingShuPlayer.getInstance().getStatus() + errorCode.name());
            setPaused(false);
            PlayController.getInstance().setPausedByFocus(false);
            if (getInstance().getPlayerState().getContentType() == 4) {
                tingShuPlayFailed = true;
                refreshTingShuState(false);
                if (playTimer != null) {
                    playTimer.stop();
                }
            } else {
                TingShuPlayer.getInstance().stop();
            }
            KwCarPlay.setPlayFrom(PlayFrom.OTHER);
        }

        @Override
        public void onWaitForBufferingFinish() {
            super.onWaitForBufferingFinish();
            AppLog.debug("tingShuPlayControlObserver", "IPlayControlObserver_WaitForBuffering");
            refreshTingShuState(false);
        }

        @Override
        public void onPlayStop(boolean isNewPlay) {
            super.onPlayStop(isNewPlay);
            AppLog.debug("tingShuPlayControlObserver", "IPlayControlObserver_PlayStop");
            if (playTimer != null) {
                playTimer.stop();
            }
            if (playerState.getContentType() == 4) {
                refreshTingShuState(false);
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            AppLog.debug("tingShuPlayControlObserver", "IPlayControlObserver_Pause");
            setPaused(true);
            if (playerState.getContentType() == 4) {
                refreshTingShuState(false);
            }
            if (playTimer != null) {
                playTimer.stop();
            }

            KwCarPlay.setPlayFrom(PlayFrom.OTHER);
        }

        @Override
        public void onContinue() {
            super.onContinue();
            PlayController.getInstance().onPlayStart("Tingshu IPlayControlObserver_Continue");
            setPaused(false);
            PlayController.getInstance().setPausedByFocus(false);

            tingShuPlayFailed = false;
            AppLog.debug("tingShuPlayControlObserver", "IPlayControlObserver_Continue");
            if (playTimer != null) {
                playTimer.start(progressInterval);
            }
            refreshTingShuState(false);
            KwCarPlay.setPlayFrom(PlayFrom.OTHER);
            HostProvider.callbacks.getWindowHelper().update(true);
        }

        @Override
        public void onSeek(int position) {
            super.onSeek(position);
            // Unlike the music onSeek, only progress is refreshed here, not the status.
            refreshProgress();
            notifySeekListeners(position);
        }

    };

    /**
     * Book subscription events; both handlers act only while type 4 is active.
     */
    BookObserver bookObserver = new BookObserver() {

        // Re-queries the current book's subscription through subscribeCurrentBook.
        @Override
        public void onSubscribeStateRefresh() {
            if (playerState.getContentType() == 4) {
                subscribeCurrentBook();
            }
        }

        // Applies a pushed change only when its mBookId matches the playing book, then refreshes
        // without a broadcast.
        @Override
        public void onSubscribeChanged(BookBean bookBean, boolean isSub) {
            if (playerState.getContentType() == 4) {
                BookBean playingBook = TingShuPlayer.getInstance().getCurrentBook();
                if (playingBook != null && playingBook.mBookId == bookBean.mBookId) {
                    // 刷新已订阅与否的状态
                    if (isSub) {
                        AppLog.info("PlayerStateManager", "已订阅");
                        AppLog.debug("Tag", "测试收藏 6：true");
                        playerState.setFavorite(true);
                    } else {
                        AppLog.debug("Tag", "测试收藏 7：false");
                        playerState.setFavorite(false);
                    }
                    updateTingShuInfo(false, false);
                }
            }
        }
    };

    /**
     * Any list sync or change refreshes the music state while type 1 is active; listId is not
     * checked.
     */
    private IListSyncObserver listSyncObserver = new IListSyncObserver() {
        @Override
        public void onListChanged(long listId) {
            if (playerState.getContentType() == 1) {
                refreshPlayState();
            }
        }

        @Override
        public void onSyncFinished(long listId, boolean isSync) {
            if (playerState.getContentType() == 1) {
                refreshPlayState();
            }
        }
    };

    /**
     * Lyric-download events: lyrics go to the media session when its instance exists, and head
     * pictures drive the local cover.
     */
    IObserver lyricObserver = new LyricObserverAdapter() {
        @Override
        public void onLyrics(LyricsDefine.DownloadStatus status, LyricsData result, LyricsData lyricData, boolean isBroadcast) {
            AppLog.info("PlayerStateManager", "[ILyricObserver_Lyrics] " + status);
            KwMediaSessionService mediaSessionService = KwMediaSessionService.getInstance();
            if (mediaSessionService == null) {
                AppLog.warn("PlayerStateManager", "[ILyricObserver_Lyrics] KwMediaSessionService is null");
                return;
            }
            mediaSessionService.updateLyrics(result, status);
        }

        @Override
        public void onHeadPic(LyricsDefine.DownloadStatus status, String path) {
            AppLog.info("PlayerStateManager", "[ILyricObserver_HeadPic] " + status);
            // SUCCESS sets the downloaded path, FAILED clears it and BEGIN without a path clears
            // it; BEGIN with a path and every other status leave the cover alone.
            if (status == LyricsDefine.DownloadStatus.SUCCESS) {
                setImageBitmapLocal(path);
            } else if (status == LyricsDefine.DownloadStatus.FAILED) {
                setImageBitmapLocal(null);
            } else if (status == LyricsDefine.DownloadStatus.BEGIN && path == null) {
                setImageBitmapLocal(null);
            }
        }
    };

    IObserver playlistObserver = new MusicListCallback() {
        // The favourite list recomputes the favourite flag; "list.temporary" refreshes state,
        // favourite and progress; the radio list does the same and may restart play.
        @Override
        public void onListChanged(String listName, List<Music> musics, List<Music> oldMusics) {
            if (ListType.LIST_MY_FAVORITE.getListName().equals(listName)) {
                updateSongFavStatus();
                // Media metadata is refreshed only while the host window shows and the session
                // service exists.
                KwMediaSessionService mediaSessionService = KwMediaSessionService.getInstance();
                if (HostProvider.callbacks.getWindowHelper().isShowing() && mediaSessionService != null) {
                    mediaSessionService.refreshMetadata(false, false);
                }
            } else if ("list.temporary".equals(listName)) {
                if (playerState.getContentType() == 1) {
                    refreshPlayState();
                }
                updateSongFavStatus();
                refreshProgress();
            } else if (ListType.LIST_RADIO.getListName().equals(listName)) {
                // Unlike the temporary list, this refresh runs without checking the active type.
                refreshPlayState();
                updateSongFavStatus();
                refreshProgress();
                playRadioList(musics);
            }
        }

        @Override
        public void onListInserted(String listName) {
            if (ListType.LIST_MY_FAVORITE.getListName().equals(listName)) {
                updateSongFavStatus();
            }
        }

        @Override
        public void onListRemoved(String listName) {
            if (ListType.LIST_MY_FAVORITE.getListName().equals(listName)) {
                updateSongFavStatus();
            }
        }

        // Recomputes the favourite flag once all lists have loaded.
        @Override
        public void onAllListsLoaded() {
            updateSongFavStatus();
        }
    };

    /**
     * Bind-once guards for auto logins: an auto login binds only while its flag is false, an
     * explicit login always binds, and logout clears both.
     */
    private boolean virtualVipBound = false;
    private boolean adBound = false;

    /**
     * Forwards login and logout; logout also stores 0 under the download-quality key.
     */
    private UserInfoObserverAdapter userObserver = new UserInfoObserverAdapter() {
        @Override
        public void onLogin(boolean isSuccess, String error, String loginType) {
            PlayerStateManager.this.onUserLogin(isSuccess, error, loginType);
        }

        @Override
        public void onLogout(boolean isOffline, String error, int verifyFlag) {
            PlayerStateManager.this.onUserLogout(isOffline, error, verifyFlag);
            ConfigStore.setInt("", "new_music_quality_when_download", 0, false);
            AppLog.info("PlayerStateManager", "LogOut set dwn quality def");
        }
    };

    /**
     * Only a local mount recomputes the favourite flag; unmount does nothing.
     */
    private final IMediaObserver mediaObserver = new IMediaObserver() {
        @Override
        public void onMediaMounted(boolean isLocal) {
            if (isLocal) {
                updateSongFavStatus();
            }
        }

        @Override
        public void onMediaUnmounted() {
        }
    };

    /**
     * Reports the login to car play, refreshes VIP and pay-switch bindings and updates FM
     * favourite state. isAutoLogin compares the stored login type with UserInfo.AUTO_LOGIN
     * ignoring case; an auto login passes false to setNeedRefresh for the tip config and try
     * counter and binds at most once until logout.
     */
    private void onUserLogin(boolean isSuccess, String error, String loginType) {
        // When already logged in only a success is reported; otherwise the raw result is, so a
        // failure while logged in stays silent.
        if (LoginState.isLoggedIn()) {
            if (isSuccess) {
                KwCarPlay.notifyLogin(true, NumberUtil.parseInt(loginType), error);
            }
        } else {
            KwCarPlay.notifyLogin(isSuccess, NumberUtil.parseInt(loginType), error);
        }
        boolean isAutoLogin = UserInfo.AUTO_LOGIN.equalsIgnoreCase(LoginState.getUserInfo().getLoginType());
        AppLog.debug("PlayerStateManager-onLogin",
                "PlayerStateManager-IUserInfoMgrObserver_OnLogin " + isSuccess + ",playType:" + playerState.getContentType() + " isAutoLogin:"
                        + isAutoLogin);
        VinylManager.getInstance().onLogin();
        TipConfigMgr.getInstance().setNeedRefresh(!isAutoLogin);
        TryListenCounter.getInstance().setNeedRefresh(!isAutoLogin);
        if (isSuccess) {
            AppLog.info("PlayerStateManager", "isVirtualIdVip:" + VirtualVipHelper.isVirtualIdVip());
            if (VirtualVipHelper.isVirtualIdVip()) {
                if (!isAutoLogin || !virtualVipBound) {
                    virtualVipBound = true;
                    AppLog.info("PlayerStateManager", "bind step : to bind from login");
                    VirtualVipHelper.bind();
                    AppLog.debug("PlayerStateManager-onLogin",
                            "PlayerStateManager-IUserInfoMgrObserver_OnLogin-suc-[do]showVirtualVip-bind");
                }
            } else {
                VipInfoRefresher.INSTANCE.refresh();
            }
            if (!isAutoLogin || !adBound) {
                adBound = true;
                // With free mode not hidden, a valid ad config id first clears the cache, then
                // binds and loads; hidden mode only refreshes.
                if (PaySwitchManager.freeModeType != FreeModeType.HIDDEN) {
                    if (NumberUtil.isValid(PaySwitchManager.adConfigId)) {
                        PaySwitchManager.getInstance().clearCache();
                    }
                    PaySwitchManager.getInstance().bind();
                    PaySwitchManager.getInstance().load();
                } else {
                    PaySwitchManager.getInstance().refresh();
                }
                AppLog.debug("PlayerStateManager-onLogin",
                        "PlayerStateManager-IUserInfoMgrObserver_OnLogin-suc-[do]AdUtils bindOpt");
            }
            // The agreement is recorded only for explicit logins.
            if (!isAutoLogin) {
                AgreementStore.saveAgreed();
                AgreementStore.saveAgreedTime();
                AppLog.debug("PlayerStateManager-onLogin",
                        "PlayerStateManager-IUserInfoMgrObserver_OnLogin-suc-[do]save Agreed");
            }
        }
        // For FM, an explicit success re-queries the favourite, and a failure that leaves no user
        // logged in clears it.
        if (playerState.getContentType() == 5) {
            if (isSuccess) {
                if (!isAutoLogin) {
                    fetchFmFavStatus(PlayerManager.getFmPlayControl().getCurrentContent());
                    AppLog.debug("PlayerStateManager-onLogin",
                            "PlayerStateManager-IUserInfoMgrObserver_OnLogin-suc-[do]fetch fm Fav");
                }
            } else if (!LoginState.isLoggedIn()) {
                AppLog.debug("PlayerStateManager-onLogin",
                        "PlayerStateManager-IUserInfoMgrObserver_OnLogin-false-[do]测试收藏 4：false");
                playerState.setFavorite(false);
                refreshProgressState(false);
            }
        }
    }

    /**
     * Resets login-bound state: car play, vinyl, tip refresh flags, bind guards, the FM favourite
     * (only for an offline logout), download quality above HIGHQUALITY back to the default,
     * pay-switch binding, the galaxy effect and the spectrum id. verifyFlag 3 also shows the
     * expired-login toast.
     */
    private void onUserLogout(boolean isOffline, String error, int verifyFlag) {
        AppLog.debug("PlayerStateManager", "IUserInfoMgrObserver_OnLogout " + isOffline + ",playType:" + playerState.getContentType());
        KwCarPlay.notifyLogout();
        VinylManager.getInstance().onLogout();
        TipConfigMgr.getInstance().setNeedRefresh(true);
        TryListenCounter.getInstance().setNeedRefresh(true);
        virtualVipBound = false;
        adBound = false;
        LogoutHandler.INSTANCE.handle();
        if (playerState.getContentType() == 5 && isOffline) {
            AppLog.debug("Tag", "测试收藏 5：false");
            playerState.setFavorite(false);
            refreshProgressState(false);
        }
        // Compares ordinals, so every quality declared after HIGHQUALITY in MusicQuality is reset.
        if (PlayerManager.getQualityMgr().getQuality() > MusicQuality.HIGHQUALITY.ordinal()) {
            MusicQuality quality = QualityFormatter.getDefaultQuality();
            PlayController.getInstance().setDownloadQuality(quality.ordinal());
        }
        if (PaySwitchManager.freeModeType != FreeModeType.HIDDEN) {
            if (NumberUtil.isValid(PaySwitchManager.adConfigId)) {
                PaySwitchManager.getInstance().clearCache();
            }
            PaySwitchManager.getInstance().bind();
            PaySwitchManager.getInstance().load();
        } else {
            PaySwitchManager.getInstance().refresh();
        }
        if (verifyFlag == 3) {
            ToastUtils.show(App.getApplication().getString(cn.zenrevik.kwmusicxsd.R.string.login_expired_tips));
        }
        new GalaxyEffectHelper().reset(true);
        ConfigStore.setString("appconfig", "key_spectrum_id", "pdfmdx0", false);
    }

    /**
     * Runs the auto play deferred by setAutoPlay once the main activity is on top. The runnable is
     * taken and the field cleared before it runs, so it runs at most once even though it calls
     * setAutoPlay again.
     */
    public void autoPlayOnMainActivity() {
        Activity activity = app.localmusic.ActivityTracker.getInstance().getCurrentActivity();
        AppLog.info("PlayerStateManager", "autoPlay topActivity:" + activity);
        if (activity instanceof MainActivity) {
            Runnable autoPlayRunnable = this.autoPlayRunnable;
            this.autoPlayRunnable = null;
            if (autoPlayRunnable == null) {
                return;
            }
            autoPlayRunnable.run();
        }
    }

    /**
     * Restarts play from index 0 of the current play list when the first changed item is a radio;
     * an empty change list or empty play list does nothing.
     */
    private void playRadioList(List<Music> musics) {
        if (musics.size() > 0 && musics.get(0).isRadio()) {
            MusicList list = PlayerManager.getPlayControl().getNowPlayingList();
            if (list != null && list.size() > 0) {
                PlayController.getInstance().play(list.toList(), 0);
            }
        }
    }

    /**
     * Allows only one deferral of auto play while an ad is running; never reset in this class.
     */
    private boolean hasTryAfterAdClose = false;

    /**
     * true records autoPlay and, if the ad has stopped, posts the auto-play check; otherwise it
     * defers one retry until autoPlayOnMainActivity runs. false clears canContinuePlay, which
     * shuts off launch auto play for the rest of the process.
     */
    public void setAutoPlay(boolean canPlay) {
        AppLog.debug("PlayerStateManager", "setAutoPlay");
        // Return values are ignored; only the getters' own effects matter here.
        PlayerManager.getFmPlayControl();
        PlayerManager.getPlayControl();
        if (canPlay) {
            autoPlay = true;
            boolean isAdStop = AdManager.INSTANCE.getAdState().isStopped();

            AppLog.debug("PlayerStateManager", "_autoPlay setAutoPlay - isAdStop:" + isAdStop);

            if (isAdStop) {
                autoPlayFrom("setAutoPlay");
                return;
            }

            AppLog.debug("PlayerStateManager", "_autoPlay setAutoPlay - after adClose isHaveTryAfterAdPageClose:" + hasTryAfterAdClose);
            if (hasTryAfterAdClose) {
                return;
            }
            hasTryAfterAdClose = true;
            // 广告结束回到主界面后再尝试自动播放
            autoPlayRunnable = new Runnable() {
                @Override
                public void run() {
                    // hasTryAfterAdClose is now true, so if the ad is still running this call
                    // returns without deferring again.
                    setAutoPlay(true);
                }
            };

        } else {
            canContinuePlay = false;
        }
    }

    /**
     * Set only by setAutoPlay, taken and cleared by autoPlayOnMainActivity, and cleared by
     * release().
     */
    private Runnable autoPlayRunnable = null;

    /**
     * VIP load results go to car play. On success, if the user is now VIP, type 1 is PLAYING a VIP
     * track and the player is not in try play, the track restarts from its current position with
     * PlayFrom.OTHER.
     */
    private VipMgrObserverAdapter vipMgrObserver = new VipMgrObserverAdapter() {
        @Override
        public void onLoadFailed(int error, String message) {
            super.onLoadFailed(error, message);
            KwCarPlay.notifyVipLoaded(false, message);
            AppLog.info("PlayerStateManager", "IVIPMgrObserver_OnLoadFaild " + error + " msg " + message);
        }

        @Override
        public void onLoaded(List<VipUserInfo> list) {
            AppLog.info("PlayerStateManager", "IVipMgrObserver_OnLoaded ");
            MusicPlayer player = PlayerManager.getPlayControl();
            if (player != null && LoginState.isVip() && playerState.getContentType() == 1
                    && playerState.getStatus() == PlayerState.Status.PLAYING && QualityFormatter.isVipMusic(player.getNowPlayingMusic())
                    && !PlayerManager.getPlayControl().isTryPlay()) {
                int curPos = player.getCurrentPos();
                PlayController.getInstance().playFrom(player.getNowPlayingMusic(), curPos, PlayFrom.OTHER.getValue());
            }
            PaySwitchManager.getInstance().refresh();
            KwCarPlay.notifyVipLoaded(true, "成功");
        }
    };

    public void setPlayToastEnabled(boolean enabled) {
        this.showPlayerNameToast = enabled;
    }

    /**
     * Returns the shared object itself, so a caller sees later updates and any change it makes
     * reaches every listener.
     */
    public PlayerState getPlayerState() {
        return playerState;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Callbacks for whole-state listeners: content-type switches, every state refresh, seeks, and
     * cover changes, the last only for local and cleared covers.
     */
    public interface PlayerStateListener {
        void onContentTypeChange();

        void onStateChange(PlayerState playerState);

        void onSeek(int progress);

        void onCoverChange();
    }

    /**
     * Called after each state refresh and each progress sample, including the 300 ms timer ticks.
     */
    public interface PlayerProgressListener {
        void onProgressChange(PlayerState playerState);
    }

    /**
     * Called on every player-ready event.
     */
    public interface PlayerReadyListener {
        void onPlayerReady();
    }

}
