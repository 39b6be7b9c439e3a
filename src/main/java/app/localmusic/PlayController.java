/*
 * Central playback controller that routes play, pause, skip, stop and resume requests to one of
 * three players, chosen by the current play type: 1 for the music player, 4 for TingShuPlayer and
 * 5 for the FM player. Most public play entry points first check AdConfig and then hand their real
 * work to runAfterAudioFocus. That method requests system audio focus and then runs the work at
 * once, parks it in delayedFocusTask until a delayed grant arrives, or reports failure. Focus
 * changes arrive on AudioFocusListener and are posted to the main thread. There they update the
 * shared flags lostAudioFocus, pauseByFocusChange, pauseByUser and volumeLowered, which decide
 * whether playback resumes, ducks or stays paused. Temporary-user login, karaoke and quality
 * switches, and the audiobook download preference are handled here too.
 */
package app.localmusic;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import cn.zenrevik.application.App;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.fm.FMContent;
import cn.zenrevik.base.config.ContinuePlayFrom;
import cn.zenrevik.base.util.AppUtil;
import cn.zenrevik.base.util.PlaybackNotifier;
import cn.zenrevik.base.util.ThreadUtils;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.KwCarPlay.KwCarPlay;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.mv.MvFragment;
import cn.zenrevik.kwmusicxsd.R;
import cn.zenrevik.mod.karaoke.KaraokeManger;
import cn.zenrevik.mod.list.IListMgr;
import cn.zenrevik.mod.pagination.playlist.PaginationCallback;
import cn.zenrevik.mod.playcontrol.PlayerState;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.unkeep.base.bean.PauseLevel;
import cn.zenrevik.unkeep.base.bean.PlayFrom;
import cn.zenrevik.unkeep.mod.playcontrol.karaoke.RestPlaySrc;

import login.LoginState;
import ads.AdConfig;
import api.LinkVipApi;
import api.ResultCallback;
import audiobook.TingShuKit;
import audiobookplayer.TingShuProxy;
import config.ConfigStore;
import events.EventNames;
import kotlin.Unit;
import app.host.HostCallbacks;
import host.HostProvider;
import logging.AppLog;
import message.TaskScheduler;
import modulemgr.FmManager;
import modulemgr.PlayQueue;
import player.PlayerManager;
import user.UserManager;
import navigation.FragmentLauncher;
import network.ApiResponse;
import cn.zenrevik.base.bean.UserInfo;
import observers.PlayControlObserver;
import player.FmPlayer;
import player.MusicPlayer;
import player.TingShuPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Single shared controller; the only instance is built by the static field at the end of the
 * class, and the private constructor prevents any other.
 */
public class PlayController {
    /**
     * Runs during class initialisation, because the static instance field calls it, so
     * KwApp.getInstance() must already return the application when this class is first touched.
     */
    private PlayController() {
        initAudioManager();
    }

    private void initAudioManager() {
        AppLog.debug("KwPlayController", "init");
        // The AudioManager is fetched once and reused by every later focus request.
        audioManager = (AudioManager) KwApp.getInstance().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Returns the instance created at class load; no lazy creation or locking is involved.
     */
    public static PlayController getInstance() {
        return instance;
    }

    /**
     * Asynchronously exchanges the access token for a temporary user, and reports the outcome
     * through notifyLoginResult on every path. It reports success only when both uid and sid are
     * non-empty.
     */
    private void requestTempUser(String accessToken) {
        LinkVipApi.requestTempUserInfo(accessToken, new ResultCallback<UserInfo>() {
            @Override
            public void onResult(ApiResponse<UserInfo> response) {
                if (response.isSuccess()) {
                    UserInfo data = response.getData();
                    if (data != null && !TextUtils.isEmpty(data.getUid()) && !TextUtils.isEmpty(data.getSid())) {
                        // The temporary identity is stored in the play settings before
                        // pauseAllPlayers runs, so a track that needs authorization is restarted
                        // under the new user.
                        PlayerManager.getPlaySettings().setTempUser(data.getSid(), data.getUid(), data.getName());
                        PlayController.getInstance().pauseAllPlayers();
                        notifyLoginResult(true, "成功");
                    } else {
                        notifyLoginResult(false, "用户信息返回空");
                        AppLog.error("KwPlayController", "requestTempUserInfo fail usernull");
                    }
                } else {
                    AppLog.error("KwPlayController", "requestTempUserInfo fail " + response.getMessage());
                    notifyLoginResult(false, response.getMessage());
                }
            }
        });
    }

    /**
     * Maps an external source code to a PlayFrom through a fixed table: 1 to 7 map to AUTOPLAY
     * through VOICE, any other positive value maps to OTHER, and zero or negatives stay AUTOPLAY.
     * For example, 4 gives FANGCONTROL, 9 gives OTHER and -3 gives AUTOPLAY.
     */
    private PlayFrom mapPlayFrom(int source) {
        PlayFrom playFrom = PlayFrom.AUTOPLAY;
        if (source > 0) {
            switch (source) {
                case 1:
                    playFrom = PlayFrom.AUTOPLAY;
                    break;
                case 2:
                    playFrom = PlayFrom.TOUCHSCREEN;
                    break;
                case 3:
                    playFrom = PlayFrom.EXTERNALOPERATIONS;
                    break;
                case 4:
                    playFrom = PlayFrom.FANGCONTROL;
                    break;
                case 5:
                    playFrom = PlayFrom.REARSCREEN;
                    break;
                case 6:
                    playFrom = PlayFrom.H5;
                    break;
                case 7:
                    playFrom = PlayFrom.VOICE;
                    break;
                default:
                    playFrom = PlayFrom.OTHER;
                    break;
            }
        }
        return playFrom;
    }

    /**
     * Unlike mapPlayFrom, this matches the code against each enum constant's getValue(). It
     * returns null when nothing matches, and callers then skip the play-from notification.
     */
    public static PlayFrom playFromCode(int code) {
        for (PlayFrom playFrom : PlayFrom.values()) {
            if (playFrom.getValue() == code) {
                return playFrom;
            }
        }
        return null;
    }

    /**
     * Tags only the music player, and its callers run it after the new track has been started or
     * switched.
     */
    private void applyPlayFrom(int source) {
        PlayerManager.getMusicPlayer().setPlayFrom(mapPlayFrom(source));
    }

    // Pauses every player and restarts music that needs authorization
    private void pauseAllPlayers() {
        TingShuPlayer.getInstance().pause();
        PlayerManager.getFmPlayer().pause();
        MusicPlayer musicPlayer = PlayerManager.getMusicPlayer();
        if (musicPlayer != null) {
            Music music = musicPlayer.getNowPlayingMusic();
            // Only a track that is PLAYING and needs authorization is restarted, at its current
            // position. The restart goes through playMusicAt, which requests focus again; paused
            // or buffering tracks are left alone.
            if (music != null && music.needsAuth() && musicPlayer.getStatus() == PlayProxy.Status.PLAYING) {
                playMusicAt(music, PlayerManager.getMusicPlayer().getCurrentPos(), PlayFrom.OTHER.getValue());
            }
        }
    }

    /**
     * A null track changes nothing. Otherwise the playback notifier is switched on for tracks
     * PlayModeHelper reports as special mode and off for all others.
     */
    private void updateMusicStatus(Music music) {
        if (music == null) return;
        if (PlayModeHelper.isSpecialMode(music)) {
            PlaybackNotifier.getInstance().enable();
        } else {
            PlaybackNotifier.getInstance().disable();
        }
    }

    /**
     * Assigned once in initAudioManager and used by requestSystemFocus.
     */
    private AudioManager audioManager;
    /**
     * Starts true, so until focus is first granted the controller counts as not holding focus.
     * autoPlayNext relies on this together with pauseByFocusChange.
     */
    private boolean lostAudioFocus = true;
    /**
     * Set by lowerVolume when ducking, and cleared by resumeVolume only when it actually restores
     * full volume.
     */
    private boolean volumeLowered = false;
    /**
     * True after a user-initiated pause. pauseOnFocusLoss then leaves pauseByFocusChange false, so
     * a later focus gain does not auto-resume unless the host forces play. onPlayStart clears it.
     */
    private boolean pauseByUser = false;

    @Nullable
    private Runnable delayedFocusTask;
    /**
     * Created lazily on the first focus request and reused afterwards, so every request registers
     * the same listener object.
     */
    private PlayController.AudioFocusListener focusListener;
    /**
     * Optional filter consulted before default focus handling. When it is non-null and rejects a
     * change, that change is ignored entirely.
     */
    private IntFilter focusGuard = null;
    /**
     * In-memory copy of the audiobook download preference, also persisted under key_download_ts.
     */
    private boolean tsListDownload;

    /**
     * Adapter that forwards system focus callbacks to dispatchFocusChange.
     */
    private class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
        @Override
        public void onAudioFocusChange(int focusChange) {
            dispatchFocusChange(focusChange);
        }
    }

    /**
     * Returns an AudioManager focus result: GRANTED, FAILED or DELAYED, or on O and later whatever
     * non-negative value the host's custom focus hook supplies.
     */
    private int requestSystemFocus() {
        AppLog.debug("KwPlayController", "[requestAudioFocus] ..");
        if (focusListener == null) {
            focusListener = new PlayController.AudioFocusListener();
        }
        int result = AudioManager.AUDIOFOCUS_REQUEST_FAILED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            HostCallbacks callbacks = HostProvider.callbacks;
            int customResult = callbacks.requestCustomAudioFocus();
            // A host returning a value of zero or more takes over focus handling completely, and
            // the AudioManager is never asked.
            if (customResult >= 0) {
                return customResult;
            }
            AudioAttributes audioAttributes = callbacks.getAudioAttributes();
            // Falls back to the host's music attributes when no specific attributes are given, so
            // the builder always receives attributes from the host.
            if (audioAttributes == null) {
                audioAttributes = callbacks.getMusicAudioAttributes();
            }
            // The listener is bound to a main-looper Handler. Delayed focus gain is enabled only
            // when the host accepts it, and runAfterAudioFocus checks the same flag.
            AudioFocusRequest focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(audioAttributes)
                    .setAcceptsDelayedFocusGain(callbacks.acceptsDelayedFocusGain())
                    .setOnAudioFocusChangeListener(focusListener, new Handler(Looper.getMainLooper()))
                    .build();
            try {
                // An exception leaves result at AUDIOFOCUS_REQUEST_FAILED.
                result = audioManager.requestAudioFocus(focusRequest);
            } catch (Exception ex) {
                AppLog.exception("KwPlayController", "requestAudioFocus failed", ex);
            }
        } else {
            //兼容android8以下代码
            try {
                // Pre-O path: a legacy request on STREAM_MUSIC with no Handler, so the result here
                // can never be DELAYED through the host flag.
                result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            } catch (Exception ex) {
                AppLog.exception("KwPlayController", "8down requestAudioFocus failed", ex);
            }
        }
        return result;
    }

    /**
     * Posts the change to the main thread so that every flag update and player call below happens
     * on one thread, whichever thread delivered the callback.
     */
    private void dispatchFocusChange(final int focusChange) {
        AppLog.debug("KwPlayController", "m:onAudioFocusChange focusChange:" + focusChange);
        ThreadUtils.runOnMainThread(() -> handleFocusChange(focusChange));
    }

    private Unit handleFocusChange(final int focusChange) {
        // an installed filter may consume the change before the default handling
        final boolean drop = focusGuard != null && !focusGuard.accept(focusChange);
        if (!drop) {
            // All three gain kinds are handled the same way, and so are the three loss kinds
            // listed next. Ducking loss only lowers the volume, and unlisted values are ignored.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    AppLog.debug("KwPlayController", "lowerVolumeByFocusChange:" + volumeLowered);
                    // Volume is restored before any resume, so playback that continues after a
                    // duck does not stay quiet.
                    if (volumeLowered) {
                        resumeVolume();
                    }
                    // lostAudioFocus is cleared before restoreAfterFocusGain, because the resume
                    // it may trigger goes through autoPlayNext-style checks that read this flag.
                    lostAudioFocus = false;
                    restoreAfterFocusGain();
                    KwCarPlay.notifyFocusState(App.getInstance(), 2, false);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_NONE:
                    // A parked play step is dropped on loss, so a grant that arrives later does
                    // not start it after focus has gone elsewhere.
                    clearDelayedFocusTask("onAudioFocusChange Loss " + focusChange);
                    lostAudioFocus = true;
                    pauseOnFocusLoss();
                    KwCarPlay.notifyFocusState(App.getInstance(), 1, false);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    AppLog.debug("KwPlayController", "AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK : true");
                    // Only the volume is lowered here. lostAudioFocus and the pause flags stay
                    // untouched, so the next gain just restores the volume.
                    lowerVolume();
                    break;
                default:
                    break;
            }
        }
        return null;
    }


    /**
     * Skips to the previous item of whatever is playing. With nothing loaded, a user-triggered
     * call starts the guess-hobby playlist instead, while other calls only show a toast when the
     * main screen is visible.
     */
    public void playPre(int source, boolean userTriggered) {
        if (!AdConfig.INSTANCE.canPlay()) {
            AppLog.debug("KwPlayController", "playPre tme audio Ad");
            return;
        }
        KaraokeManger.INSTANCE.close();
        PlayerState playerState = PlayerStateManager.getInstance().getPlayerState();
        if (playerState.getCurrentPlayContent() == null) {
            if (userTriggered) {
                playGuessHobby();
            } else {
                if (KwApp.isMainActivityShowing()) {
                    ToastUtils.show(KwApp.getInstance().getString(R.string.none_music_playing_toast));
                }
            }
            return;
        }
        TrafficUtils.INSTANCE.setQualityToastPending(false);
        // The play-from notification is sent only when the source code matches a PlayFrom value,
        // and it goes out before focus is requested, so it is sent even if focus is later refused.
        PlayFrom playFrom = playFromCode(source);
        if (playFrom != null) {
            PlayerStateManager.getInstance().notifyPlayFrom(11, playFrom);
        }

        // playerState is captured now, but the skip itself runs only once focus is granted,
        // possibly much later through delayedFocusTask.
        runAfterAudioFocus(() -> playPreByState(playerState, source));
    }

    private void playPreByState(PlayerState state, int source) {
        // Play type 1 uses the music player and also records the source; types 4 and 5 skip
        // without any source tagging; other types do nothing.
        switch (state.getPlayType()) {
            case 1:
                PlayerManager.getMusicPlayer().playPre();
                applyPlayFrom(source);
                break;
            case 4:
                TingShuPlayer.getInstance().playPre();
                break;
            case 5:
                PlayerManager.getFmPlayer().playPre();
                break;
            default:
                break;
        }
    }

    /**
     * Same flow as playPre, with the same guess-hobby fallback, except that karaoke is closed
     * before the ad check rather than after it.
     */
    public void playNext(int source, boolean userTriggered) {
        KaraokeManger.INSTANCE.close();
        if (!AdConfig.INSTANCE.canPlay()) {
            AppLog.debug("KwPlayController", "playnext tme audio Ad");
            return;
        }

        PlayerState playerState = PlayerStateManager.getInstance().getPlayerState();
        if (playerState.getCurrentPlayContent() == null) {
            if (userTriggered) {
                playGuessHobby();
            } else {
                if (KwApp.isMainActivityShowing()) {
                    ToastUtils.show(KwApp.getInstance().getString(R.string.none_music_playing_toast));
                }
            }
            return;
        }
        TrafficUtils.INSTANCE.setQualityToastPending(false);
        PlayFrom playFrom = playFromCode(source);
        if (playFrom != null) {
            PlayerStateManager.getInstance().notifyPlayFrom(10, playFrom);
        }

        runAfterAudioFocus(() -> playNextByState(playerState, source));
    }

    private void playNextByState(PlayerState state, int source) {
        // Mirrors playPreByState: only the music branch records the source.
        switch (state.getPlayType()) {
            case 1:
                PlayerManager.getMusicPlayer().playNext();
                applyPlayFrom(source);
                break;
            case 4:
                TingShuPlayer.getInstance().playNext();
                break;
            case 5:
                PlayerManager.getFmPlayer().playNext();
                break;
            default:
                break;
        }
    }

    /**
     * Automatic advance at the end of a track. Unlike the user skips, an empty play state always
     * shows the toast and never starts the guess-hobby list.
     */
    public void autoPlayNext(boolean fromSystemDefault) {
        AppLog.debug("KwPlayController", "autoPlayNext");
        if (!AdConfig.INSTANCE.canPlay()) {
            AppLog.debug("KwPlayController", "autoPlayNext tme audio Ad");
            return;
        }
        TrafficUtils.INSTANCE.setQualityToastPending(false);
        PlayerState playerState = PlayerStateManager.getInstance().getPlayerState();
        if (playerState.getCurrentPlayContent() == null) {
            AppLog.debug("KwPlayController", "autoPlayNext currentPlayContent null");
            ToastUtils.show(KwApp.getInstance().getString(R.string.none_music_playing_toast));
            return;
        }
        // Playback that was paused because focus was lost must not advance by itself, or a track
        // would start while another app holds focus.
        if (lostAudioFocus && pauseByFocusChange) {
            AppLog.debug("KwPlayController", " autoPlayNext isLostAudioFoucus:" + true
                    + " pauseByFocusChange:" + true);
            return;
        }

        // Stops here when the traffic check reports a switch to local playback.
        if (TrafficUtils.INSTANCE.changeToPlayLocal()) {
            AppLog.debug("KwPlayController", "autoPlayNext return by traffic limit");
            return;
        }

        runAfterAudioFocus(() -> playByState(playerState, fromSystemDefault));
    }

    /**
     * Static because it needs only the captured state. The music player receives the
     * fromSystemDefault flag, while audiobooks and FM simply go to their next item.
     */
    private static void playByState(PlayerState playerState, boolean fromSystemDefault) {
        switch (playerState.getPlayType()) {
            case 1:
                PlayerManager.getMusicPlayer().autoPlayNext(fromSystemDefault);
                break;
            case 4:
                TingShuPlayer.getInstance().playNext();
                break;
            case 5:
                PlayerManager.getFmPlayer().playNext();
                break;
            default:
                break;
        }
    }

    /**
     * Closes karaoke first, then advances with fromSystemDefault false.
     */
    public void autoPlayNextDefault() {
        KaraokeManger.INSTANCE.close();
        autoPlayNext(false);
    }

    /**
     * Runs only after focus is granted. It notifies observers asynchronously, resets the play mode
     * and turns the notifier off before TingShuPlayer starts the chapter at startIndex, offsetMs
     * into it.
     */
    private void playBook(BookBean bookBean, List<ChapterBean> chapters, int startIndex, int offsetMs) {
        TaskScheduler.getInstance().asyncNotify(EventNames.PLAY_CONTROL, new TaskScheduler.EventCallback<PlayControlObserver>() {
            @Override
            public void call() {
                ob.onPlayBook();
            }
        });
        PlayReporter.INSTANCE.onStartPlay(4);
        PlayModeHelper.reset();
        PlaybackNotifier.getInstance().disable();
        TingShuPlayer.getInstance().play(bookBean, chapters, startIndex, offsetMs);
    }

    /**
     * Pauses whatever is current. fromVoice selects the music pause level, and the toast for an
     * empty state appears only if requested, the main screen is visible and the MV page is not on
     * top.
     */
    public void pausePlayback(boolean showToast, boolean fromVoice) {
        PlayerState playerState = PlayerStateManager.getInstance().getPlayerState();
        if (playerState.getCurrentPlayContent() == null) {
            if (KwApp.isMainActivityShowing() && showToast) {
                if (!FragmentLauncher.isOnTop(MvFragment.class)) {
                    ToastUtils.show(KwApp.getInstance().getString(R.string.none_music_playing_toast));
                }
            }
            return;
        }
        int type = playerState.getPlayType();
        pauseByTypeAndSource(type, fromVoice);
    }

    public void pause(boolean showToast) {
        pausePlayback(showToast, false);
    }

    /**
     * Type 1 pauses the music player with PAUSE_OTHER when fromVoice is true and PAUSE_USER
     * otherwise. Types 4 and 5 pause plainly, and other types are ignored.
     */
    public void pauseByTypeAndSource(int type, boolean fromVoice) {
        AppLog.warn("KwPlayController", "pause playType : " + type);
        switch (type) {
            case 1:
                MusicPlayer player = PlayerManager.getMusicPlayer();
                if (fromVoice) {
                    player.pauseWithLevel(PauseLevel.PAUSE_OTHER);
                } else {
                    player.pauseWithLevel(PauseLevel.PAUSE_USER);
                }
                break;
            case 4:
                TingShuPlayer.getInstance().pause();
                break;
            case 5:
                PlayerManager.getFmPlayer().pause();
                break;
            default:
                break;
        }
    }

    /**
     * Pauses by type with the user pause level for music.
     */
    public void pauseByType(int type) {
        pauseByTypeAndSource(type, false);
    }

    /**
     * Resumes the given play type, always after focus was granted via continuePlay. Afterwards it
     * restores any ducked volume, so a resume after ducking plays at full rate.
     */
    private void continuePlayByType(int type, ContinuePlayFrom from) {
        if (5 == type) {
            PlayerManager.getFmPlayer().continuePlay();
        } else if (1 == type) {
            Music music = PlayerManager.getMusicPlayer().getNowPlayingMusic();
            updateMusicStatus(music);
            // When karaoke is available for the track but not open, the track is replayed rather
            // than continued. A VIP-only track for a non-VIP user restarts at 0; otherwise it
            // restarts at the current position.
            if (KaraokeManger.INSTANCE.isSupported(music) && !PlayerManager.getMusicPlayer().isKaraokeOpen()) {
                if (MusicRightsHelper.isVipOnly(music) && !LoginState.isVip()) {
                    PlayerManager.getMusicPlayer().replay(0, RestPlaySrc.USER);
                } else {
                    PlayerManager.getMusicPlayer().replay(PlayerManager.getMusicPlayer().getCurrentPos(), RestPlaySrc.USER);
                }
            } else {
                PlayerManager.getMusicPlayer().continuePlay();
            }
        } else if (4 == type) {
            TingShuPlayer.getInstance().continuePlay("KwPlayController-" + "continuePlay-from:" + from);
        } else {
            AppLog.debug("KwPlayController", " not support type");
        }
        if (volumeLowered) {
            resumeVolume();
        }

    }

    /**
     * Ducks by setting a volume rate on the music player, but only while something plays or
     * buffers; when idle, volumeLowered stays false.
     */
    private void lowerVolume() {
        boolean isPlayOrBuffer = isPlayingOrBuffering();
        AppLog.debug("KwPlayController", "lowerVolume isPlayOrBuffer:" + isPlayOrBuffer);
        if (isPlayOrBuffer) {
            volumeLowered = true;
            try {
                float lowerRate = PlayerManager.getPlaySettings().getLowerVolumeRate();
                // A non-positive configured rate falls back to 0.3: a setting of 0 gives 0.3,
                // while 0.5 is used as is.
                if (lowerRate <= 0) {
                    lowerRate = 0.3f;
                }
                PlayerManager.getMusicPlayer().setPlayerVolumeRate(lowerRate);
            } catch (Exception ex) {

            }

        }
    }

    private void resumeVolume() {
        boolean isPlayOrBuffer = isPlayingOrBuffering();
        AppLog.debug("KwPlayController", "resumeVolume isPlayOrBuffer:" + isPlayOrBuffer);
        // Full volume is set, and the flag cleared, only while playing or buffering; otherwise the
        // next gain or resume restores it.
        if (isPlayOrBuffer) {
            volumeLowered = false;
            try {
                PlayerManager.getMusicPlayer().setPlayerVolumeRate(1);
            } catch (Exception ex) {

            }

        }
    }

    private void onFocusChanged() {
    }

    private void notifyLoginResult(boolean success, String message) {
        KwCarPlay.notifyTempLoginResult(success, message);
    }


    /**
     * True when playback was stopped by a focus loss, or when a play step is waiting for a delayed
     * grant. On the next gain it allows an automatic resume, and autoPlayNext refuses to advance
     * while it and lostAudioFocus are both set.
     */
    private boolean pauseByFocusChange;

    // 获取焦点后，提供处理，只用于AudioFocusListener中
    private void restoreAfterFocusGain() {
        HostCallbacks callbacks = HostProvider.callbacks;
        boolean forcePlay = callbacks.getForcePlayConfig().isEnabled();
        AppLog.debug("KwPlayController", " onGainAudioFocus forcePlayWhenGainAudioFocus "
                + forcePlay + ", pauseByFocusChange " + pauseByFocusChange);
        // Without forced play and without a focus-caused pause, gaining focus resumes nothing. The
        // flag is cleared before resuming, so a second gain cannot resume twice.
        if (forcePlay || pauseByFocusChange) {
            pauseByFocusChange = false;
            boolean receiverPause = KwCarPlay.isReceiverPause();
            AppLog.debug("KwPlayController", " onGainAudioFocus receiverPause " + receiverPause);
            // When the receiver reports a pause, nothing is resumed and any parked task stays in
            // place.
            if (!receiverPause) {
                Runnable task = delayedFocusTask;
                if (task != null) {
                    AppLog.info("KwPlayController", "onGainAudioFocus execute delayed task");
                    // Clearing before running means that a play step which parks a new delayed
                    // task while it runs keeps that new task.
                    clearDelayedFocusTask("onGainAudioFocus");//放在runTask前置位
                    onFocusChanged();
                    // The focus is already held here, so the parked task runs directly instead of
                    // going back through runAfterAudioFocus. Exceptions from it are logged and do
                    // not reach the focus callback.
                    callbacks.getFocusState().setGranted(true);
                    try {
                        task.run();
                    } catch (Exception ex) {
                        AppLog.error("KwPlayController", "onGainAudioFocus exec delayed task exception " + ex.getMessage());
                    }
                } else {
                    // With no parked task, the current item is resumed, which requests focus once
                    // more through continuePlay.
                    continuePlayCurrent(ContinuePlayFrom.KW_PLAY_CONTROLLER_GAIN);

                }
            }
        }
    }

    /**
     * Resumes whatever type PlayerState currently holds, through the focus-gated continuePlay.
     */
    public void continuePlayCurrent(ContinuePlayFrom from) {
        PlayerState playerState = PlayerStateManager.getInstance().getPlayerState();
        int type = playerState.getPlayType();
        continuePlay(type, from);
    }

    /**
     * pauseByFocusChange becomes false after a user pause, true if something was playing or
     * buffering, and otherwise keeps its earlier value.
     */
    private void pauseOnFocusLoss() {
        if (pauseByUser) {
            pauseByFocusChange = false;
        } else {
            if (isPlayingOrBuffering()) {
                pauseByFocusChange = true;
            }
        }
        AppLog.debug("KwPlayController", " onLostAudioFocus pauseByFocusChange:" + pauseByFocusChange + ",pauseByUser:" + pauseByUser);
        // The flag is passed as fromVoice, so music paused by focus loss gets the PAUSE_OTHER
        // level while a user-paused track keeps PAUSE_USER. No toast is shown.
        pausePlayback(false, pauseByFocusChange);
        KwCarPlay.notifyPause();
    }

    /**
     * Play mode can be changed only when a now-playing list exists and it is not a radio list.
     */
    public boolean supportsPlayMode() {
        MusicList musicList = PlayerManager.getMusicPlayer().getNowPlayingList();
        if (musicList == null) {
            AppLog.info("KwPlayController", "isNowPlayListSupportSetPlayMode-musicList==null");
            return false;
        }
        if (musicList.getType() == ListType.LIST_RADIO) {
            AppLog.info("KwPlayController", "isNowPlayListSupportSetPlayMode-listRadio");
            return false;
        }
        return true;
    }

    /**
     * Does something only while karaoke is open: it closes karaoke, tells the user, and restarts
     * the track from 0.
     */
    public void replayWithoutKaraokePermission() {
        if (PlayerManager.getMusicPlayer().isKaraokeOpen()) {
            AppLog.debug("KwPlayController", "replayByNoKaraokePermission");
            openKaraoke(false, "replayByNoKaraokePermission");
            ToastUtils.show("无伴唱权限，已为您关闭伴唱");
            PlayerManager.getMusicPlayer().replay(0, RestPlaySrc.USER);
        }
    }

    /**
     * Requests focus and returns the raw status. Any Throwable from the request leaves the status
     * at FAILED.
     */
    public int acquireAudioFocus() {
        if (AppUtil.debugEnabled) {
            AppUtil.logDebugInfo();
        }
        int status = AudioManager.AUDIOFOCUS_REQUEST_FAILED;
        try {
            AppLog.debug("KwPlayController", "requestAudioFocus isLostAudioFocus: " + lostAudioFocus);
            status = requestSystemFocus();
            AppLog.debug("KwPlayController", "requestAudioFocus status: " + status);
            // lostAudioFocus is cleared and the host state marked granted only on an immediate
            // grant. A delayed result is returned as is and still logs the warning below.
            if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == status) {
                lostAudioFocus = false;
                KwCarPlay.notifyFocusState(App.getInstance(), 2, false);
                onFocusChanged();
                HostProvider.callbacks.getFocusState().setGranted(true);
                return AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            }
        } catch (Throwable t) {
            AppLog.warn("KwPlayController", "requestAudioFocus Throwable : " + Log.getStackTraceString(t));
        }
        // The exception is only built to log a stack trace of the caller and is never thrown. This
        // warning also appears for DELAYED results.
        AppLog.warn("KwPlayController",
                Log.getStackTraceString(new IllegalArgumentException("requestAudioFocus 申请焦点可能失败了 : false")));
        return status;
    }

    /**
     * Performs a real focus request, with all the side effects of acquireAudioFocus, rather than
     * only reading the state.
     */
    public boolean isFocusGranted() {
        int focusResult = acquireAudioFocus();
        return focusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    // 在playController中获得焦点并播放
    private void runAfterAudioFocus(final Runnable runnable) {
        // Only a host that accepts delayed gain gets the deferred path. Otherwise a delayed status
        // falls through to the failure toast below.
        int status = acquireAudioFocus();
        boolean acceptsDelayed = HostProvider.callbacks.acceptsDelayedFocusGain();
        if (acceptsDelayed) {
            if (status == AudioManager.AUDIOFOCUS_REQUEST_DELAYED) {
                // focus gain is delayed: keep the task until the focus arrives
                AppLog.debug("KwPlayController", "execAfterAudioFocusGranted delayed");
                KwCarPlay.notifyPause();
                pauseByFocusChange = true;
                delayedFocusTask = runnable;
                return;
            } else {
                // A non-delayed result supersedes any parked task, so an older request cannot
                // start later over this one.
                clearDelayedFocusTask("execAfterAudioFocusGranted");
            }
        }
        // Runs the play step only on an immediate grant. Exceptions are logged so that the caller
        // continues normally.
        if (status == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            try {
                runnable.run();
            } catch (Exception ex) {
                AppLog.error("KwPlayController", "onGainAudioFocus exec delayed task exception " + ex.getMessage());
            }
        } else {
            // FAILED and custom host results, and DELAYED when the host does not accept delayed
            // gain, all end here: the car side is told the play failed and a toast is shown.
            KwCarPlay.notifyPlayFailed(KwCarPlay.PlayFailedMode.AUDIO_FAILED);
            ToastUtils.show(KwApp.getInstance().getString(R.string.req_audio_focus_fail));
        }
    }

    /**
     * Replaces the queue and plays from a touchscreen tap. The source is set on the car side
     * before the shared paginated path runs.
     */
    public void replaceAndPlay(List<Music> musics, final int position) {
        AppLog.debug("KwPlayController", "replaceAndPlay");
        PlayFrom from = PlayFrom.TOUCHSCREEN;
        KwCarPlay.setPlayFrom(from);
        replaceAndPlayFrom(musics, position, from.getValue());
    }

    /**
     * Replaces the queue with no pagination callback, tagging the supplied source.
     */
    public void replaceAndPlayFrom(List<Music> musics, final int pos, final int playSource) {
        AppLog.debug("KwPlayController", "replaceAndPlay with pagination");
        replaceAndPlayPaginated(musics, pos, playSource, null);
    }

    /**
     * Like replaceAndPlay, but passes a pagination callback through to the queue.
     */
    public void replaceAndPlayTouchscreen(List<Music> musics, int pos, @Nullable PaginationCallback callback) {
        AppLog.debug("KwPlayController", "replaceAndPlay");
        PlayFrom from = PlayFrom.TOUCHSCREEN;
        KwCarPlay.setPlayFrom(from);
        replaceAndPlayPaginated(musics, pos, from.getValue(), callback);
    }

    public void replaceAndPlayPaginated(List<Music> musics, final int position, final int playSource, @Nullable final PaginationCallback paginationCallback) {
        // An AtomicInteger holds the position because the focus lambda must capture a final value
        // that playWithPagination later rewrites.
        final AtomicInteger curPosition = new AtomicInteger(position);
        AppLog.debug("KwPlayController", "replaceAndPlay");
        if (!AdConfig.INSTANCE.canPlay()) {
            AppLog.debug("KwPlayController", "tme audio Ad");
            return;
        }
        // Rejects null or empty lists and positions past the end. For example, a list of 3 with
        // position 3 returns without playing.
        if (musics == null || musics.isEmpty() || musics.size() <= curPosition.get()) {
            AppLog.debug("KwPlayController", "musics is null or musicSize <= pos");
            return;
        }
        final Music curMusic = musics.get(curPosition.get());
        if (curMusic == null) {
            AppLog.debug("KwPlayController", " curMusic is null ");
            return;
        }
        TrafficUtils.INSTANCE.setQualityToastPending(false);
        KaraokeManger.INSTANCE.close();
        // Karaoke is closed and the quality toast flag reset before focus is requested, even if
        // the play step is later refused or parked.
        runAfterAudioFocus(() -> playWithPagination(musics, curMusic, curPosition, paginationCallback, playSource));
    }

    private void playWithPagination(List<Music> musics, Music curMusic, final AtomicInteger curPosition, @Nullable PaginationCallback paginationCallback, int playSource) {
        TaskScheduler.getInstance().asyncNotify(EventNames.PLAY_CONTROL, new TaskScheduler.EventCallback<PlayControlObserver>() {
            @Override
            public void call() {
                ob.onReplaceAndPlay();
            }
        });
        List<Music> availableMusics = new ArrayList<>();
        for (int i = 0; i < musics.size(); i++) {
            Music music = musics.get(i);
            if (music != null && (!music.isCopyrightLimited() || music.hasLocalFile())) {
                availableMusics.add(music);
            }
        }
        if (availableMusics.isEmpty()) {
            AppLog.debug("KwPlayController", "No playable music available from the beginning.");
            ToastUtils.show(KwApp.getInstance().getString(R.string.music_no_available));
            return;
        }
        // A playable start track is located again in the filtered list using indexOf, which
        // returns the first equal entry. A blocked start track falls back to the first playable
        // one. Example: [A blocked, B, C] starting at B plays B at index 0, and starting at A also
        // plays index 0.
        if (!curMusic.isCopyrightLimited() || curMusic.hasLocalFile()) {
            curPosition.set(availableMusics.indexOf(curMusic));
        } else {
            curPosition.set(0);
        }
        // Audiobook and FM playback are stopped and the play mode reset before the music queue
        // starts, so only one player is active.
        TingShuPlayer.getInstance().stopForSwitch();
        PlayerManager.getFmPlayer().stop();
        PlayModeHelper.reset();
        // The guard covers indexOf returning -1; in that case an error toast is shown and nothing
        // plays.
        if (curPosition.get() >= 0 && availableMusics.size() > curPosition.get()) {
            updateMusicStatus(availableMusics.get(curPosition.get()));
            PlayerState playerState = PlayerStateManager.getInstance().getPlayerState();
            playerState.setPlayType(1);
            PlayQueue.playPaged(availableMusics, curPosition.get(), paginationCallback);
            applyPlayFrom(playSource);
        } else {
            AppLog.debug("KwPlayController", "Index小于pos: " + curPosition);
            ToastUtils.show(KwApp.getInstance().getString(R.string.play_error));
        }
    }


    /**
     * Marks the pause as the user's before pausing, so a later focus loss does not set
     * pauseByFocusChange and a later gain does not resume.
     */
    public void pauseByUserAction() {
        setPauseByUser(true);
        pausePlayback(true, false);
    }

    public void setPauseByUser(boolean pauseByUser) {
        this.pauseByUser = pauseByUser;
        AppLog.debug("KwPlayController", "setPauseByUser: " + this.pauseByUser);
    }

    /**
     * Turning the cloud source on also disables ultimate sound and closes karaoke; turning it off
     * changes only the player flag.
     */
    public void setCloudSource(boolean use, String from) {
        AppLog.debug("KwPlayController", "setPlayCloudSource useCloudSource" + use + ",src:" + from);
        if (use) {
            QualityOptions.INSTANCE.disableUltimateSound();
            openKaraoke(false, "useCloudSource");
        }
        PlayerManager.getMusicPlayer().setUseCloudSource(use);
    }

    /**
     * Opening karaoke disables ultimate sound first; closing it only updates the music player.
     */
    public void openKaraoke(boolean open, String from) {
        AppLog.debug("KwPlayController", "openKaraoke openKaraoke" + open + ",src:" + from);
        if (open) {
            QualityOptions.INSTANCE.disableUltimateSound();
        }
        PlayerManager.getMusicPlayer().setKaraokeOpen(open, from);
    }

    /**
     * Stores the flag in memory and persists it under appconfig/key_download_ts. The second log
     * reads the value back from storage.
     */
    public void setTsListDownload(boolean tsListDownload) {
        this.tsListDownload = tsListDownload;
        AppLog.debug("KwPlayController", "playTingShu tsListDownload:" + this.tsListDownload);
        ConfigStore.setBoolean("appconfig", "key_download_ts", this.tsListDownload, false);
        AppLog.debug("KwPlayController", "playTingShu tsListDownload:"
                + ConfigStore.getBoolean("appconfig", "key_download_ts", false));
    }

    /**
     * Once the in-memory value is true it is returned directly. While it is false, the persisted
     * value is read again on each call and cached.
     */
    public boolean isTsListDownload() {
        AppLog.debug("KwPlayController", "playTingShu tsListDownload:" + this.tsListDownload);
        if (!tsListDownload) {
            tsListDownload = ConfigStore.getBoolean("appconfig", "key_download_ts", false);
            AppLog.debug("KwPlayController", "playTingShu isPlayDownload get config:" + tsListDownload);
        }
        return tsListDownload;
    }

    public int getDefaultQuality() {
        return 0;
    }

    /**
     * Karaoke and cloud source are both switched off before the quality is stored.
     */
    public void setQuality(int quality) {
        openKaraoke(false, "setQuality");
        setCloudSource(false, "setQuality");
        PlayerManager.getPlaySettings().setQuality(quality);
    }

    /**
     * With nothing loaded it returns false. Otherwise, for the current play type's player, PLAYING
     * or BUFFERING counts as active and every other status as inactive; unknown types return
     * false.
     */
    public boolean isPlayingOrBuffering() {
        PlayerState playerState = PlayerStateManager.getInstance().getPlayerState();
        if (playerState.getCurrentPlayContent() == null) {
            return false;
        }
        int playType = playerState.getPlayType();
        switch (playType) {
            case 5:
                PlayDelegate.Status status = PlayerManager.getFmPlayer().getStatus();
                return status == PlayDelegate.Status.PLAYING || status == PlayDelegate.Status.BUFFERING;
            case 1:
                MusicPlayer musicPlayer = PlayerManager.getMusicPlayer();
                return musicPlayer.getStatus() == PlayProxy.Status.PLAYING || musicPlayer.getStatus() == PlayProxy.Status.BUFFERING;
            case 4:
                TingShuProxy proxy = TingShuKit.getPlayer();
                return proxy.getStatus() == cn.zenrevik.changtingkit.core.play.PlayProxy.Status.PLAYING
                        || proxy.getStatus() == cn.zenrevik.changtingkit.core.play.PlayProxy.Status.BUFFERING;
            default:
                return false;
        }
    }

    /**
     * Stops the current player, or shows a toast when nothing is loaded.
     */
    public void stopCurrent() {
        PlayerState playerState = PlayerStateManager.getInstance().getPlayerState();
        if (playerState.getCurrentPlayContent() == null) {
            ToastUtils.show(KwApp.getInstance().getString(R.string.none_music_playing_toast));
            return;
        }
        int type = playerState.getPlayType();
        stopByType(type);
    }

    /**
     * Unknown play types fall through with no effect.
     */
    public void stopByType(int playType) {
        switch (playType) {
            case 5:
                PlayerManager.getFmPlayer().stop();
                break;
            case 1:
                MusicPlayer player = PlayerManager.getMusicPlayer();
                player.stop();
                break;
            case 4:
                TingShuPlayer.getInstance().stop();
                break;
        }
    }

    /**
     * Rejects an empty token or an already logged-in user with a failure result. Otherwise the
     * request runs asynchronously and reports later.
     */
    public void loginTemporaryUser(String accessToken) {
        if (TextUtils.isEmpty(accessToken)) {
            notifyLoginResult(false, "参数为空");
            return;
        }
        if (LoginState.isLoggedIn()) {
            notifyLoginResult(false, "用户已登录");
            return;
        }
        requestTempUser(accessToken);
    }

    /**
     * Plays curMusic from offset 0 in the now-playing list. If the song isn't in that list, it
     * only logs.
     */
    private void playFromStart(Music curMusic) {
        MusicList musicList = PlayerManager.getMusicPlayer().getNowPlayingList();
        final int pos = musicList.findIndex(curMusic);
        // The track is looked up again in the current list, because the list may have changed
        // while focus was pending.
        if (pos > -1) {
            TingShuPlayer.getInstance().stopForSwitch();
            PlayerManager.getFmPlayer().stop();
            updateMusicStatus(curMusic);
            PlayerState playerState = PlayerStateManager.getInstance().getPlayerState();
            playerState.setPlayType(1);
            PlayerManager.getMusicPlayer().play(musicList, pos, 0);
        } else {
            AppLog.error("KwPlayController", " NowPlayingList Changed!! curMusic can't find");
        }
    }

    /**
     * The quality toast flag follows isAudioModeChange, and the restart from 0 runs only after
     * focus is granted.
     */
    public void playSingle(final Music music, boolean isAudioModeChange) {
        AppLog.debug("KwPlayController", "play3");
        if (!AdConfig.INSTANCE.canPlay()) {
            AppLog.debug("KwPlayController", "tme audio Ad");
            return;
        }
        TrafficUtils.INSTANCE.setQualityToastPending(isAudioModeChange);
        runAfterAudioFocus(() -> playFromStart(music));
    }

    /**
     * Restarts the track without an audio mode change.
     */
    public void playMusic(final Music music) {
        playSingle(music, false);
    }

    /**
     * Starts the track at offset pos within the now-playing list, found again by findIndex. It
     * stops the other players first and tags the source afterwards.
     */
    private void playAtPosition(Music curMusic, final int pos, final int playSource) {
        MusicList musicList = PlayerManager.getMusicPlayer().getNowPlayingList();
        final int index = musicList.findIndex(curMusic);
        if (index > -1 && musicList.size() > index) {
            TingShuPlayer.getInstance().stopForSwitch();
            PlayerManager.getFmPlayer().stop();
            Music playMusic = musicList.getMusic(index);
            updateMusicStatus(playMusic);
            PlayerState playerState = PlayerStateManager.getInstance().getPlayerState();
            playerState.setPlayType(1);
            PlayerManager.getMusicPlayer().play(musicList, index, pos);
            applyPlayFrom(playSource);
        } else {
            AppLog.error("KwPlayController", " NowPlayingList Changed!! curMusic can't find");
        }
    }

    /**
     * Playback at a given offset, gated by audio focus.
     */
    public void playMusicAt(final Music curMusic, final int pos, final int playSource) {
        AppLog.debug("KwPlayController", "play2");
        runAfterAudioFocus(() -> playAtPosition(curMusic, pos, playSource));
    }

    private void playTemporaryList(final List<Music> musics, final int pos, final int playSource) {
        TaskScheduler.getInstance().asyncNotify(EventNames.PLAY_CONTROL, new TaskScheduler.EventCallback<PlayControlObserver>() {
            @Override
            public void call() {
                ob.onPlayMusic();
            }
        });
        PlayReporter.INSTANCE.onStartPlay(1);
        IListMgr listManager = PlayerManager.getListMgr();
        ListType listType = ListType.LIST_TEMPORARY;
        // The given tracks are inserted into the temporary list before playback. pos indexes that
        // list, after a bounds check against musics.
        listManager.insertMusic(listType.getName(), musics, 0);
        int index = pos;// 起播位置
        // A pos beyond the input list shows a play error instead of starting.
        if (musics.size() > index) {
            Music playMusic = musics.get(index);
            updateMusicStatus(playMusic);
            PlayerState playerState = PlayerStateManager.getInstance().getPlayerState();
            playerState.setPlayType(1);
            MusicList tempList = PlayerManager.getListMgr().getList(listType.getName());
            PlayerManager.getMusicPlayer().play(tempList, index, 0);
            applyPlayFrom(playSource);
        } else {
            AppLog.debug("KwPlayController", "index 小于 pos");
            ToastUtils.show(KwApp.getInstance().getString(R.string.play_error));
        }
    }

    /**
     * Plays a list through the temporary list once focus is granted.
     */
    public void playList(List<Music> musics, final int pos, final int playSource) {
        AppLog.debug("KwPlayController", "play1");
        if (!AdConfig.INSTANCE.canPlay()) {
            AppLog.debug("KwPlayController", "tme audio Ad");
            return;
        }
        runAfterAudioFocus(() -> playTemporaryList(musics, pos, playSource));
    }

    /**
     * Only sets the play type to music before PlayQueue plays the track and adds it. Unlike the
     * other music paths, it does not stop audiobook or FM playback here.
     */
    private void playAndAddToList(final Music music) {
        TaskScheduler.getInstance().asyncNotify(EventNames.PLAY_CONTROL, new TaskScheduler.EventCallback<PlayControlObserver>() {
            @Override
            public void call() {
                ob.onPlayMusic();
            }
        });
        PlayerState playerState = PlayerStateManager.getInstance().getPlayerState();
        playerState.setPlayType(1);
        PlayQueue.playAndAdd(music);
    }

    /**
     * Closes karaoke, then plays and adds the track once focus is granted.
     */
    public void playAndAddToPlayList(final Music music) {
        AppLog.debug("KwPlayController", "playAndAddToPlayList");
        if (!AdConfig.INSTANCE.canPlay()) {
            AppLog.debug("KwPlayController", "tme audio Ad");
            return;
        }
        KaraokeManger.INSTANCE.close();
        runAfterAudioFocus(() -> playAndAddToList(music));
    }

    private void playFmList(final List<FMContent> fmContentList, final int pos) {
        TaskScheduler.getInstance().asyncNotify(EventNames.PLAY_CONTROL, new TaskScheduler.EventCallback<PlayControlObserver>() {
            @Override
            public void call() {
                ob.onPlayFm();
            }
        });
        // Audiobook and music playback are stopped and the notifier disabled before the play type
        // is set to 5, so that later skips and pauses route to the FM player.
        TingShuPlayer.getInstance().stopForSwitch();
        PlayerManager.getMusicPlayer().stop();
        PlayModeHelper.reset();
        PlaybackNotifier.getInstance().disable();
        PlayerState playerState = PlayerStateManager.getInstance().getPlayerState();
        playerState.setPlayType(5);
        FmManager.play(fmContentList, pos);
    }

    /**
     * Starts FM content at pos once focus is granted.
     */
    public void playFm(final List<FMContent> fmContentList, final int pos) {
        if (!AdConfig.INSTANCE.canPlay()) {
            AppLog.debug("KwPlayController", "tme audio Ad");
            return;
        }
        runAfterAudioFocus(() -> playFmList(fmContentList, pos));
    }

    /**
     * Starts a playlist by its id. Other players are stopped and the play type is set to music
     * before the queue loads.
     */
    private void playAlbumById(final long musicId, String playSource) {
        TaskScheduler.getInstance().asyncNotify(EventNames.PLAY_CONTROL, new TaskScheduler.EventCallback<PlayControlObserver>() {
            @Override
            public void call() {
                ob.onPlayList();
            }
        });
        TingShuPlayer.getInstance().stopForSwitch();
        PlayerManager.getFmPlayer().stop();
        PlayModeHelper.reset();
        PlaybackNotifier.getInstance().disable();
        PlayerState playerState = PlayerStateManager.getInstance().getPlayerState();
        playerState.setPlayType(1);
        PlayQueue.playListById(musicId, playSource);
    }

    /** Opens the super-VIP page for a song only super VIPs may play. */
    public void showSuperVipTip() {
        AppUtil.showSuperVipPage(MainActivity.getActiveInstance(), "tonequality_ZP_use", false);
    }

    /**
     * The pre-play-list-from setting is reset to "-1" before focus is requested, so it changes
     * even if playback is later refused.
     */
    public void playByIdSource(long musicId, String playSource) {
        if (!AdConfig.INSTANCE.canPlay()) {
            AppLog.debug("KwPlayController", "tme audio Ad");
            return;
        }
        KaraokeManger.INSTANCE.close();
        ConfigStore.setString("appconfig", "key_pre_play_list_from", "-1", true);
        runAfterAudioFocus(() -> playAlbumById(musicId, playSource));
    }

    /**
     * Plays a local file by its URI path. If no local track matches or the list manager is not
     * ready, the call silently does nothing.
     */
    public void playFromUri(Uri uri) {
        String path = uri.getPath();
        Music playMusic = PlayerManager.getLocalMgr().findMusicByPath(path);
        if (playMusic != null && PlayerManager.getListMgr().isReady()) {
            PlayerManager.getListMgr().addMusic("local.all", playMusic);
            MusicList localList = PlayerManager.getListMgr().getList("local.all");
            if (localList != null && !localList.isEmpty()) {
                // The track is located by id first and by path when the id is not found.
                int index = localList.findIndexById(playMusic);
                if (index == -1) {
                    index = localList.findIndexByPath(playMusic);
                }

                if (index >= 0) {
                    ConfigStore.setString("appconfig", "key_pre_play_list_from", "-1", true);
                    // The whole local list is queued, starting at the file's entry, through the
                    // touchscreen replaceAndPlay path.
                    replaceAndPlay(localList.toList(), index);
                } else {
                    AppLog.warn("KwPlayController", " addAndPlayUri index = -1");
                }
            } else {
                AppLog.warn("KwPlayController", " addAndPlayUri Local musicList is Null");
            }
        }

    }

    /**
     * Starts a single program chapter through the program manager. The source code is converted
     * with the fixed mapPlayFrom table, and the play type is set to music.
     */
    private void playChapter(int chapterId, String chapterName, String bookId, int source) {
        TaskScheduler.getInstance().asyncNotify(EventNames.PLAY_CONTROL, new TaskScheduler.EventCallback<PlayControlObserver>() {
            @Override
            public void call() {
                ob.onPlayList();
            }
        });
        TingShuPlayer.getInstance().stopForSwitch();
        PlayerManager.getFmPlayer().stop();
        PlayModeHelper.reset();
        PlaybackNotifier.getInstance().disable();
        PlayerState playerState = PlayerStateManager.getInstance().getPlayerState();
        playerState.setPlayType(1);
        PlayerManager.getProgramMgr().playProgram(chapterId, chapterName, bookId, mapPlayFrom(source));
    }

    /**
     * Starts the chapters at offset 0.
     */
    public void playBookChapters(BookBean bookBean, List<ChapterBean> chapters, int startIndex) {
        playBookChaptersFrom(bookBean, chapters, startIndex, 0);
    }

    /**
     * The ad check runs after the quality toast flag is reset. The download preference is saved
     * before focus is requested, so it persists even if playback is refused.
     */
    public void playBookFromChapter(BookBean bookBean, List<ChapterBean> chapters, int startIndex, int offsetMs, boolean tsListDownload) {
        TrafficUtils.INSTANCE.setQualityToastPending(false);
        if (!AdConfig.INSTANCE.canPlay()) {
            AppLog.debug("KwPlayController", "playPre tme audio Ad");
            return;
        }
        setTsListDownload(tsListDownload);
        runAfterAudioFocus(() -> playBook(bookBean, chapters, startIndex, offsetMs));
    }

    /**
     * Starts a program chapter once focus is granted.
     */
    public void playChapters(int chapterId, String chapterName, String bookId, int source) {
        if (!AdConfig.INSTANCE.canPlay()) {
            AppLog.debug("KwPlayController", "tme audio Ad");
            return;
        }
        runAfterAudioFocus(() -> playChapter(chapterId, chapterName, bookId, source));
    }

    /**
     * Fallback used when a user action finds nothing loaded: the guess-hobby playlist is played,
     * named with a localized string.
     */
    private void playGuessHobby() {
        String toPlayPlayListName = KwApp.getInstance().getString(R.string.text_guess_hobby);
        playByIdSource(UserManager.getInstance().getGuessHobbyListId(), toPlayPlayListName);
    }

    public void continuePlay(int type, ContinuePlayFrom from) {
        AppLog.debug("KwPlayController", "continuePlay " + type + ",from:" + from);
        // The resume is reported before focus is requested, so it is counted even if the focus
        // request fails.
        PlayReporter.INSTANCE.onContinuePlay(type);
        runAfterAudioFocus(() -> continuePlayByType(type, from));
    }

    /**
     * Delegates release to the play settings.
     */
    public void releasePlayerState() {
        PlayerManager.getPlaySettings().release();
    }

    /**
     * Non-user skip back, so an empty state shows a toast instead of starting a playlist.
     */
    public void playPreDefault(int source) {
        playPre(source, false);
    }

    public void playNextDefault(int source) {
        playNext(source, false);
    }

    /**
     * Starts an audiobook at the given offset, with the download preference set to false.
     */
    public void playBookChaptersFrom(BookBean bookBean, List<ChapterBean> chapters, int startIndex, int startTime) {
        playBookFromChapter(bookBean, chapters, startIndex, startTime, false);
    }

    public void togglePlayPauseDefault() {
        togglePlayPause(false);
    }

    /**
     * Only a PLAYING status counts as playing. A buffering or paused player goes to continuePlay
     * and therefore asks for focus again, while a pause here sets pauseByUser.
     */
    public void togglePlayPause(final boolean userTriggered) {
        final PlayerState playerState = PlayerStateManager.getInstance().getPlayerState();
        if (playerState.getCurrentPlayContent() == null) {
            if (userTriggered) {
                playGuessHobby();
            } else {
                if (KwApp.isMainActivityShowing()) {
                    ToastUtils.show(KwApp.getInstance().getString(R.string.none_music_playing_toast));
                }
            }
            return;
        }
        int type = playerState.getPlayType();
        switch (type) {
            case 5: {
                final FmPlayer fmPlayer = PlayerManager.getFmPlayer();
                if (fmPlayer.getStatus() == PlayDelegate.Status.PLAYING) {
                    fmPlayer.pause();
                    setPauseByUser(true);
                } else {
                    continuePlay(5, ContinuePlayFrom.KW_PLAY_CONTROLLER_PLAY_PAUSE_FM);
                }
                break;
            }
            case 1: {
                final MusicPlayer player = PlayerManager.getMusicPlayer();
                if (player.getStatus() == PlayProxy.Status.PLAYING) {
                    player.pause();
                    setPauseByUser(true);
                } else {
                    continuePlay(1, ContinuePlayFrom.KW_PLAY_CONTROLLER_PLAY_PAUSE_MUSIC);
                }
                break;
            }
            case 4: {
                if (TingShuPlayer.getInstance().getStatus() == cn.zenrevik.changtingkit.core.play.PlayProxy.Status.PLAYING) {
                    TingShuPlayer.getInstance().pause();
                    setPauseByUser(true);
                } else {
                    continuePlay(4, ContinuePlayFrom.KW_PLAY_CONTROLLER_PLAY_PAUSE_TS);
                }
            }
            break;
        }
    }

    /**
     * Drops any parked play step. The from label is used only for logging.
     */
    public void clearDelayedFocusTask(String from) {
        if (delayedFocusTask != null) {
            AppLog.info("KwPlayController", "clearDelayedFocusPlayTask delayed task from " + from);
            delayedFocusTask = null;
        }
    }

    /**
     * Pauses without a toast.
     */
    public void pause() {
        pause(false);
    }

    public void play(List<Music> musics, int position) {
        replaceAndPlay(musics, position);
    }

    public void playFrom(Music music, int pos, int playSource) {
        playMusicAt(music, pos, playSource);
    }

    public void replay(Music music) {
        playMusic(music);
    }

    public void setDownloadQuality(int quality) {
        PlayerManager.getPlaySettings().setQuality(quality);
    }

    /**
     * Lets callers set the focus-pause flag directly, which changes whether the next focus gain
     * resumes playback and whether autoPlayNext advances.
     */
    public void setPausedByFocus(boolean paused) {
        pauseByFocusChange = paused;
    }

    /** Play has started: an earlier pause by the user no longer counts. */
    public void onPlayStart(String from) {
        setPauseByUser(false);
    }

    /**
     * Eagerly created during class initialisation. It is declared after the instance fields, but
     * those fields get their initial values inside the constructor, so the instance starts fully
     * set up.
     */
    private static PlayController instance = new PlayController();

}
