package proxyhost;

import cn.zenrevik.mod.download.DownloadDelegate;
import cn.zenrevik.service.PlayDelegate;

/**
 * The hosts that MainService hands its proxies: the play host behind the music and FM proxies,
 * the download host behind the download proxy and core. One of each per process.
 */
public final class ProxyHost {
    public static final ProxyHost INSTANCE = new ProxyHost();

    private PlayDelegate playHost;
    private DownloadDelegate downloadHost;

    private ProxyHost() {
    }

    /** Makes the hosts; a second call keeps the ones made. */
    public synchronized void init() {
        if (playHost == null) {
            playHost = new PlayDelegate() {
            };
        }
        if (downloadHost == null) {
            downloadHost = new DownloadDelegate() {
            };
        }
    }

    public PlayDelegate getPlayHost() {
        return playHost;
    }

    public DownloadDelegate getDownloadHost() {
        return downloadHost;
    }
}
