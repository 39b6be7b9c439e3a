/*
 * Implements every PlaybackListener callback with an empty body, giving a listener that ignores
 * all playback events.
 */
package app.localmusic;

import cn.zenrevik.base.bean.Music;

import n3.PlaybackListener;

import q7.PlaybackInfo;

/** Empty implementation of {@link PlaybackListener}. */
public class NoOpPlaybackListener implements PlaybackListener {
    @Override public void onPlayFailed(Music music, int code, String msg) {}
    @Override public void onPlaybackInfoAdded(PlaybackInfo info) {}
    @Override public void onPlaybackInfoUpdated(PlaybackInfo info) {}
    @Override public void onPlaybackStateChanged(int code) {}
}
