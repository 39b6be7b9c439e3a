package cn.zenrevik.service;

/**
 * The service side of FM play: it holds the play host that MainService hands it. The FM player's
 * state is {@link PlayDelegate.Status}.
 */
public class FmPlayProxy {
    private final PlayDelegate host;

    public FmPlayProxy(PlayDelegate host) {
        this.host = host;
    }
}
