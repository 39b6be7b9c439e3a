package cn.zenrevik.service;

/**
 * The service side of music play: it holds the play host that MainService hands it. Status is the
 * music player's state.
 */
public class PlayProxy {
    public enum Status {
        INIT, PLAYING, BUFFERING, PAUSE, STOP
    }

    private final PlayDelegate host;

    public PlayProxy(PlayDelegate host) {
        this.host = host;
    }
}
