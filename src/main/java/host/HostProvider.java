package host;

import app.host.HostCallbacks;

/**
 * Holds the host callbacks that the application registers at start (KwApp.onCreate). The app
 * reaches its host only through this.
 */
public final class HostProvider {
    public static volatile HostCallbacks callbacks;

    private HostProvider() {
    }
}
