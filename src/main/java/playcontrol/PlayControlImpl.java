/*
 * Drives one song at a time from a now-playing MusicList on the engine inherited from
 * StreamPlayer. A request flows from play to playAt to start, which picks a source and either
 * opens it or, for an online song, fetches its address first; the engine's onStarted, onCompleted
 * and onFailed move the status on. setStatus keeps a once-a-second progress task running while
 * PLAYING. List name, index, position and mode are saved in ConfigStore and read back by
 * isInitialized, and every event reaches listeners through notifyObservers on the main looper.
 */
package playcontrol;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Random;
import java.util.function.Consumer;

import app.localmusic.PlayController;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.unkeep.base.bean.PauseLevel;
import cn.zenrevik.unkeep.base.bean.PlayFrom;
import cn.zenrevik.unkeep.mod.playcontrol.karaoke.RestPlaySrc;
import cn.zenrevik.unkeep.service.downloader.DownloadCore;
import cn.zenrevik.unkeep.vip.charge.MusicResourceFetcher;
import config.ConfigStore;
import helper.QualityFormatter;
import logging.AppLog;
import message.EventKeys;
import message.TaskScheduler;
import observer.IPlayControlObserver;
import observer.IPlayerObserver;
import player.MusicPlayer;
import player.PlayerManager;
import player.StreamPlayer;

/**
 * The music player. It plays the songs of the now-playing list through the ijk engine, moves on
 * by the play mode, remembers the list, song and position, and tells the IPlayControlObserver
 * listeners each step.
 */
public class PlayControlImpl extends StreamPlayer implements MusicPlayer {
    private static final String TAG = "PlayControlImpl";
    private static final String SEC = "PlayControl";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private MusicList nowPlayingList;
    private int index = -1;
    private Music current;
    private PlayProxy.Status status = PlayProxy.Status.INIT;
    /**
     * Read once at construction from the saved setting, MODE_CIRCLE when nothing was saved;
     * setPlayMode writes it back.
     */
    private int playMode = ConfigStore.getInt(SEC, "play_mode", MODE_CIRCLE);
    private PlayFrom playFrom = PlayFrom.OTHER;
    /**
     * The source passed to onReadyPlay: 2 for play, 3 for moves by nextIndex; restoring at start
     * passes 1 directly.
     */
    private int readySource = 2;
    private boolean voiceTipPlaying;
    /**
     * Set from outside and cleared by play; while set, continuePlay fails with INTERCEPT_BY_USER
     * instead of starting the restored song.
     */
    private boolean playIntercepted;
    private boolean karaokeOpen;
    private boolean useCloudSource;
    private int tryEndPauseTime;
    private boolean initialized;

    public PlayControlImpl() {
        // Posted rather than called, so listeners hear onPlayerReady after the constructor has
        // returned.
        TaskScheduler.getInstance().asyncNotify(EventKeys.PLAYER, new TaskScheduler.EventCallback<IPlayerObserver>() {
            @Override
            public void call() {
                ob.onPlayerReady();
            }
        });
        // Restores now if the lists are ready; otherwise continuePlay calls it again later.
        isInitialized();
    }

    /**
     * While the status is PLAYING it saves the position, posts onProgress and reschedules itself a
     * second later; once the status changes it stops rescheduling.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (status == PlayProxy.Status.PLAYING) {
                final int pos = getCurrentPos();
                final int buffered = getBufferPos();
                ConfigStore.setInt(SEC, "play_pos", pos, false);
                notifyObservers(o -> o.onProgress(pos, buffered));
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * True once the list that played last is back (or there was none). The lists are loaded by
     * the list manager; until they are, each call tries again.
     */
    public boolean isInitialized() {
        // The restore runs at most once; play also sets initialized, so an explicit play is never
        // overwritten by the saved list.
        if (!initialized && PlayerManager.getListMgr().isReady()) {
            initialized = true;
            String listName = ConfigStore.getString(SEC, "list_name", "");
            MusicList list = TextUtils.isEmpty(listName) ? null : PlayerManager.getListMgr().getList(listName);
            int savedIndex = ConfigStore.getInt(SEC, "list_index", -1);
            // The saved index must still fit the list: with five songs and a saved index of 7
            // nothing is restored, yet initialization counts as done and onReadyPlay(null, 1) is
            // posted.
            if (list != null && savedIndex >= 0 && savedIndex < list.size()) {
                nowPlayingList = list;
                index = savedIndex;
                current = list.getMusic(savedIndex);
                // Kept in startPos so the first continuePlay starts the restored song from where
                // it stopped.
                startPos = ConfigStore.getInt(SEC, "play_pos", 0);
            }
            // The lambda runs later on the main looper, so it takes this copy of current.
            final Music restored = current;
            notifyObservers(o -> o.onReadyPlay(restored, 1));
        }
        return initialized;
    }

    @Override
    public Music getNowPlayingMusic() {
        return current;
    }

    @Override
    public MusicList getNowPlayingList() {
        return nowPlayingList;
    }

    @Override
    public int getNowPlayingIndex() {
        return index;
    }

    @Override
    public PlayProxy.Status getStatus() {
        return status;
    }

    @Override
    public int getDuration() {
        if (isPrepared()) {
            return super.getDuration();
        }
        return current == null ? 0 : current.duration;
    }

    @Override
    public int getPlayerType() {
        return 1;
    }

    @Override
    public boolean isTryPlay() {
        return current != null && current.isTryListen();
    }

    @Override
    public boolean isKaraokeOpen() {
        return karaokeOpen;
    }

    @Override
    public boolean play(MusicList list, int index, int posMs) {
        if (list == null || index < 0 || index >= list.size()) {
            AppLog.warn(TAG, "play: no song at " + index);
            return false;
        }
        // Marking initialized stops a later isInitialized from replacing this list with the saved
        // one; clearing playIntercepted lets a user's play through.
        initialized = true;
        playIntercepted = false;
        nowPlayingList = list;
        return playAt(index, posMs, 2);
    }

    private boolean playAt(int newIndex, int posMs, int source) {
        Music music = nowPlayingList.getMusic(newIndex);
        if (music == null) {
            return false;
        }
        // When an engine is open, releasing first posts onPlayStop(false) for the old song ahead
        // of onReadyPlay and onMusicChanged for the new one, and the handler keeps that order.
        releaseEngine(true);
        index = newIndex;
        current = music;
        readySource = source;
        // List name and index are saved before starting, so a restart restores this song even if
        // it never played.
        ConfigStore.setString(SEC, "list_name", nowPlayingList.getName(), false);
        ConfigStore.setInt(SEC, "list_index", index, false);
        notifyObservers(o -> o.onReadyPlay(music, readySource));
        notifyObservers(o -> o.onMusicChanged(music));
        return start(music, posMs);
    }

    private boolean start(final Music music, int posMs) {
        notifyObservers(o -> o.onPreStart(music, music.isTryListen()));
        String path = null;
        PlayDelegate.ErrorCode error = null;
        if (useCloudSource && !TextUtils.isEmpty(music.getCloudUrl())) {
            path = music.getCloudUrl();
        } else if (music.hasLocalFile()) {
            path = music.filePath;
        } else if (music.isCopyrightLimited()) {
            error = PlayDelegate.ErrorCode.NOCOPYRIGHT;
        } else if (!TextUtils.isEmpty(music.filePath)) {
            error = PlayDelegate.ErrorCode.FILENOTEXIST;
        } else if (music.rid > 0) {
            // an online song: the music server gives its address (the callback runs on the main thread)
            // the answer opens the song only while the player still waits for it; after a pause
            // the resume asks again from this position
            setStatus(PlayProxy.Status.BUFFERING);
            startPos = Math.max(posMs, 0);
            MusicResourceFetcher.fetch(music, new MusicResourceFetcher.Callback() {
                @Override
                public void onSuccess() {
                    if (awaits(music)) {
                        // The quality from QualityFormatter is taken as an index into
                        // MusicQuality's values.
                        open(music, DownloadCore.songUrl(music, MusicQuality.values()[QualityFormatter.getPlayQuality(music, true, true)]), posMs);
                    }
                }

                @Override
                public void onFailed() {
                    if (awaits(music)) {
                        fail(PlayDelegate.ErrorCode.NO_HTTP_URL);
                    }
                }
            });
            // True as soon as the fetch is asked for; the answer opens the song later or fails it.
            return true;
        } else {
            error = PlayDelegate.ErrorCode.NO_HTTP_URL;
        }
        // Each branch that sets no path has set an error, which fail reports.
        if (path == null) {
            fail(error);
            return false;
        }
        return open(music, path, posMs);
    }

    private boolean awaits(Music music) {
        // All three must hold: the same Music object is still current, the status is still
        // BUFFERING, and no engine is open. Skipping to another song or pausing before the answer
        // arrives makes it drop.
        return music == current && status == PlayProxy.Status.BUFFERING && !isOpen();
    }

    private boolean open(final Music music, String path, int posMs) {
        // The engine's own open; on failure the player ends in STOP with PLAYER_ERROR.
        if (!open(path, posMs)) {
            AppLog.error(TAG, "play failed: cannot open " + path);
            fail(PlayDelegate.ErrorCode.PLAYER_ERROR);
            return false;
        }
        setStatus(PlayProxy.Status.BUFFERING);
        notifyObservers(o -> o.onPlay(music));
        notifyObservers(IPlayControlObserver::onWaitForBuffering);
        return true;
    }

    private void fail(final PlayDelegate.ErrorCode error) {
        AppLog.warn(TAG, "play failed: " + error);
        // false: no onPlayStop is posted, so listeners hear only onPlayFailed.
        releaseEngine(false);
        setStatus(PlayProxy.Status.STOP);
        notifyObservers(o -> o.onPlayFailed(error));
    }

    @Override
    protected void onStarted(boolean paused) {
        // Buffering has ended either way; a start while paused keeps the PAUSE status and reports
        // no real play.
        notifyObservers(IPlayControlObserver::onWaitForBufferingFinish);
        if (paused) {
            return;
        }
        setStatus(PlayProxy.Status.PLAYING);
        final Music music = current;
        PlayerManager.getPlayCacheControl().onPlayed(music);
        notifyObservers(o -> o.onRealPlay(music));
    }

    @Override
    protected void onCompleted() {
        ConfigStore.setInt(SEC, "play_pos", 0, false);
        // the song is over: PlayerStateManager hears onPlayStop(true) and starts the next by the mode
        releaseEngine(false);
        setStatus(PlayProxy.Status.STOP);
        notifyObservers(o -> o.onPlayStop(true));
    }

    @Override
    protected void onFailed(String reason) {
        AppLog.warn(TAG, "engine error " + reason);
        fail(PlayDelegate.ErrorCode.DECODE_FAILE);
    }

    @Override
    public boolean playPre() {
        return nextIndex(-1, true);
    }

    @Override
    public boolean playNext() {
        return nextIndex(1, true);
    }

    /**
     * fromSystemDefault: move on whatever the mode; otherwise (the end of a song) one-song mode
     * plays the song again and in-order mode stops after the last song.
     */
    @Override
    public boolean autoPlayNext(boolean fromSystemDefault) {
        // Only the end of a song in one-song mode replays; a move with fromSystemDefault goes on
        // to the next.
        if (!fromSystemDefault && playMode == MODE_SINGLE && current != null) {
            return replay(0, RestPlaySrc.USER);
        }
        return nextIndex(1, fromSystemDefault);
    }

    private boolean nextIndex(int step, boolean wrap) {
        if (nowPlayingList == null || nowPlayingList.isEmpty()) {
            return false;
        }
        int size = nowPlayingList.size();
        int next;
        // Random mode never picks the current index: with four songs at index 2, random.nextInt(3)
        // gives 0 to 2, so next is 3, 0 or 1. A one-song list falls through to stepping.
        if (playMode == MODE_RANDOM && size > 1) {
            next = (index + 1 + random.nextInt(size - 1)) % size;
        } else {
            next = index + step;
            // Stepping wraps: index 2 of three plus 1 gives 0, index 0 minus 1 gives 2; only a
            // song's end in in-order mode stops instead.
            if (next < 0 || next >= size) {
                if (!wrap && playMode == MODE_ORDER) {
                    stop();
                    return false;
                }
                next = (next + size) % size;
            }
        }
        return playAt(next, 0, 3);
    }

    @Override
    public boolean pause() {
        // Only a playing or loading song can pause; pausing while BUFFERING also keeps a pending
        // address answer from opening the song.
        if (status != PlayProxy.Status.PLAYING && status != PlayProxy.Status.BUFFERING) {
            return false;
        }
        pauseEngine();
        // The position is read only once the engine is prepared.
        if (isPrepared()) {
            ConfigStore.setInt(SEC, "play_pos", getCurrentPos(), false);
        }
        setStatus(PlayProxy.Status.PAUSE);
        notifyObservers(IPlayControlObserver::onPause);
        return true;
    }

    @Override
    public boolean pauseWithLevel(PauseLevel level) {
        AppLog.debug(TAG, "pause " + level);
        return pause();
    }

    @Override
    public boolean continuePlay() {
        if (PlayController.getInstance().acquireAudioFocus() == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
            return false;
        }
        // An open engine resumes; if it is not yet prepared, the status returns to BUFFERING and
        // onStarted reports the start later.
        if (status == PlayProxy.Status.PAUSE && isOpen()) {
            resumeEngine();
            if (isPrepared()) {
                setStatus(PlayProxy.Status.PLAYING);
                notifyObservers(IPlayControlObserver::onContinue);
            } else {
                setStatus(PlayProxy.Status.BUFFERING);
            }
            return true;
        }
        if (status == PlayProxy.Status.PLAYING || status == PlayProxy.Status.BUFFERING) {
            return true;
        }
        isInitialized();
        if (current != null && playIntercepted) {
            // the song restored at launch does not start by itself when the setting says so
            fail(PlayDelegate.ErrorCode.INTERCEPT_BY_USER);
            return false;
        }
        // startPos holds the restored position or the last one an online fetch asked for.
        return current != null && start(current, startPos);
    }

    @Override
    public boolean replay(int posMs, RestPlaySrc src) {
        if (current == null) {
            return false;
        }
        // Restarts the current song at posMs without moving the index or posting onReadyPlay.
        releaseEngine(true);
        return start(current, posMs);
    }

    @Override
    public void stop() {
        if (isOpen()) {
            ConfigStore.setInt(SEC, "play_pos", getCurrentPos(), false);
        }
        releaseEngine(false);
        // onPlayStop(false) is posted only on a real change, so a second stop is silent.
        if (status != PlayProxy.Status.INIT && status != PlayProxy.Status.STOP) {
            setStatus(PlayProxy.Status.STOP);
            notifyObservers(o -> o.onPlayStop(false));
        }
    }

    private void releaseEngine(boolean newPlay) {
        handler.removeCallbacks(progressTask);
        if (isOpen()) {
            release();
            // newPlay reports a stop only when an open engine is replaced.
            if (newPlay) {
                notifyObservers(o -> o.onPlayStop(false));
            }
        }
    }

    /** Sets the play state by its PlayProxy.Status ordinal. */
    public void setPlayState(int state) {
        // A number outside the enum's ordinals throws ArrayIndexOutOfBoundsException.
        setStatus(PlayProxy.Status.values()[state]);
    }

    private void setStatus(PlayProxy.Status newStatus) {
        boolean wasPlaying = status == PlayProxy.Status.PLAYING;
        status = newStatus;
        boolean playing = newStatus == PlayProxy.Status.PLAYING;
        // Each entry into PLAYING restarts the progress chain, removing a queued run first so only
        // one chain ticks.
        if (playing) {
            handler.removeCallbacks(progressTask);
            handler.post(progressTask);
        }
        // onStateChanged fires only when crossing into or out of PLAYING: BUFFERING to PAUSE is
        // silent, PLAYING to PAUSE reports false.
        if (wasPlaying != playing) {
            notifyObservers(o -> o.onStateChanged(playing));
        }
    }

    @Override
    public void setPlayFrom(PlayFrom playFrom) {
        this.playFrom = playFrom;
    }

    @Override
    public void setPlayMode(int mode) {
        playMode = mode;
        // The mode is saved and broadcast as given, without a range check.
        ConfigStore.setInt(SEC, "play_mode", mode, false);
        notifyObservers(o -> o.onPlayModeChanged(mode));
    }

    @Override
    public void setPlayerVolumeRate(float rate) {
        setEngineVolume(rate);
    }

    @Override
    public void setVoiceTipPlaying(boolean playing) {
        voiceTipPlaying = playing;
    }

    @Override
    public void setPlayIntercepted(boolean intercepted) {
        playIntercepted = intercepted;
    }

    @Override
    public void setAudioAttributes(AudioAttributes attributes) {
        setEngineAudioAttributes(attributes);
    }

    @Override
    public void setKaraokeOpen(boolean open, String from) {
        karaokeOpen = open;
    }

    @Override
    public void setUseCloudSource(boolean use) {
        useCloudSource = use;
    }

    @Override
    public void setTryEndPauseTime(int seconds) {
        tryEndPauseTime = seconds;
    }

    private void notifyObservers(final Consumer<IPlayControlObserver> call) {
        // A new callback per event, since its ob field is set per listener; asyncNotify posts even
        // from the main thread, so events reach listeners in posting order after the current code
        // returns.
        TaskScheduler.getInstance().asyncNotify(EventKeys.PLAY_CONTROL, new TaskScheduler.EventCallback<IPlayControlObserver>() {
            @Override
            public void call() {
                call.accept(ob);
            }
        });
    }
}
