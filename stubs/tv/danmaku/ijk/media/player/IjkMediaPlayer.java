// Stand-in for the ijk audio engine (outside code, a native library): it hands every call on to
// android.media.MediaPlayer.
package tv.danmaku.ijk.media.player;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

public class IjkMediaPlayer {
    public interface Listener {
        void onPrepared(IjkMediaPlayer mp);

        void onCompletion(IjkMediaPlayer mp);

        boolean onError(IjkMediaPlayer mp, int what, int extra);
    }

    private final MediaPlayer player = new MediaPlayer();

    public void setListener(final Listener listener) {
        player.setOnPreparedListener(mp -> listener.onPrepared(this));
        player.setOnCompletionListener(mp -> listener.onCompletion(this));
        player.setOnErrorListener((mp, what, extra) -> listener.onError(this, what, extra));
    }

    public void setAudioAttributes(AudioAttributes attributes) {
        player.setAudioAttributes(attributes);
    }

    public void setDataSource(String path) throws java.io.IOException {
        player.setDataSource(path);
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void release() {
        player.release();
    }

    public void seekTo(long ms) {
        // The position is narrowed to int for MediaPlayer.seekTo(int), so past Integer.MAX_VALUE
        // milliseconds it wraps in this stub, unlike ijk, whose seekTo keeps the long.
        player.seekTo((int) ms);
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }
}
