/*
 * Gives every IPlayControlObserver callback an empty body, so a listener can extend it and
 * override only the events it needs while the rest are ignored. Nothing here keeps state or calls
 * anything back. Which events arrive, and in what order, is decided by whatever notifies the
 * observer, not by this class.
 */
package adapter;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.service.PlayDelegate;
import observer.IPlayControlObserver;

/** An IPlayControlObserver that ignores everything; listeners override what they need. */
public class PlayControlListener implements IPlayControlObserver {
    @Override
    public void onPreStart(Music music, boolean isTryListen) {
    }

    @Override
    public void onReadyPlay(Music music, int source) {
    }

    @Override
    public void onPlay(Music music) {
    }

    @Override
    public void onRealPlay(Music music) {
    }

    @Override
    public void onContinue() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onPlayStop(boolean isNewPlay) {
    }

    @Override
    public void onPlayFailed(PlayDelegate.ErrorCode errorCode) {
    }

    @Override
    public void onPlayModeChanged(int mode) {
    }

    @Override
    public void onSeek(int posMs) {
    }

    @Override
    public void onWaitForBuffering() {
    }

    @Override
    public void onWaitForBufferingFinish() {
    }

    @Override
    public void onProgress(int posMs, int bufferPosMs) {
    }

    @Override
    public void onStateChanged(boolean playing) {
    }

    @Override
    public void onMusicChanged(Music music) {
    }
}
