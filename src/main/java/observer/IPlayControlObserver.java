package observer;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.service.PlayDelegate;
import observers.PlayControlObserver;

/**
 * What the music player tells its listeners (EventKeys.PLAY_CONTROL, where PlayController's
 * PlayControlObserver events go too). Times are in ms.
 */
public interface IPlayControlObserver extends PlayControlObserver {
    /** A song is about to load; isTryListen: it plays as a trial. */
    void onPreStart(Music music, boolean isTryListen);

    /** The now-playing song is set; source 1 = restored at start, 2 = by the user, 3 = automatically. */
    void onReadyPlay(Music music, int source);

    void onPlay(Music music);

    /** The sound has really started. */
    void onRealPlay(Music music);

    void onContinue();

    void onPause();

    void onPlayStop(boolean isNewPlay);

    void onPlayFailed(PlayDelegate.ErrorCode errorCode);

    void onPlayModeChanged(int mode);

    void onSeek(int posMs);

    void onWaitForBuffering();

    void onWaitForBufferingFinish();

    void onProgress(int posMs, int bufferPosMs);

    /** Playing (true) or not. */
    void onStateChanged(boolean playing);

    void onMusicChanged(Music music);
}
