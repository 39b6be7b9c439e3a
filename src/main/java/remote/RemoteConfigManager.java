package remote;

import logging.AppLog;

/**
 * 远程配置。The remote config is served by the music service's server, which no job here asks, so
 * the built-in defaults stay in force.
 */
public final class RemoteConfigManager {
    public static final RemoteConfigManager INSTANCE = new RemoteConfigManager();

    private RemoteConfigManager() {
    }

    public void fetch() {
        AppLog.info("RemoteConfigManager", "fetch: built-in defaults kept");
    }

    /** The remote settings; none came from the server, so each answers "unset" (null or off). */
    public static final class Settings {
        public Boolean getPrivacyConfirmed() {
            return null;
        }

        public Boolean getAdEnabled() {
            return null;
        }

        public boolean isHttpsV2Enabled() {
            return false;
        }
    }

    private final Settings settings = new Settings();

    public Settings getSettings() {
        return settings;
    }

    /** A server switch; none came from the server, so each has its default. */
    public boolean getFlag(String name, boolean def) {
        return def;
    }
}
