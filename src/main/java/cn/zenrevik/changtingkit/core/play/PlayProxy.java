package cn.zenrevik.changtingkit.core.play;

/**
 * The audiobook player's states, in the order of the music player's states so that their
 * ordinals compare alike.
 */
public class PlayProxy {
    public enum Status {
        INIT, PLAYING, BUFFERING, PAUSE, STOP
    }
}
