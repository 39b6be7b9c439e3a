package ctobserver;

import cn.zenrevik.changtingkit.service.PlayDelegate;

/**
 * What the audiobook player tells its listeners (EventKey.TINGSHU_PLAY_CONTROL); every callback
 * does nothing here, listeners override what they need.
 */
public class CtPlayControlListener {
    public void onReadyPlay() {
    }

    public void onPreStart(boolean isBuffering) {
    }

    public void onRealPlay() {
    }

    public void onWaitForBuffering() {
    }

    public void onWaitForBufferingFinish() {
    }

    public void onPause() {
    }

    public void onContinue() {
    }

    public void onSeek(int posMs) {
    }

    public void onPlayStop(boolean isNewPlay) {
    }

    /** bookId and chapterId of the chapter that failed. */
    public void onPlayFailed(PlayDelegate.ErrorCode errorCode, long bookId, long chapterId) {
    }

    /** isAutoPlay: the failed chapter was started automatically. */
    public void onPlayFailedV2(PlayDelegate.ErrorCode errorCode, boolean isAutoPlay, long bookId, long chapterId) {
    }
}
