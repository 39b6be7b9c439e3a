package n3;

import cn.zenrevik.base.bean.Music;
import message.IObserver;
import q7.PlaybackInfo;

/**
 * Hears about downloads: the result of asking for one (a code, 0 = queued) and each change of
 * a download's state. The onDownload* names hand on to the first ones.
 */
public interface PlaybackListener extends IObserver {
    void onPlayFailed(Music music, int code, String msg);

    void onPlaybackInfoAdded(PlaybackInfo info);

    void onPlaybackInfoUpdated(PlaybackInfo info);

    void onPlaybackStateChanged(int code);

    default void onDownloadResult(Music music, int code, String msg) {
        onPlayFailed(music, code, msg);
    }

    default void onDownloadStateChanged(PlaybackInfo info) {
        onPlaybackInfoUpdated(info);
    }
}
