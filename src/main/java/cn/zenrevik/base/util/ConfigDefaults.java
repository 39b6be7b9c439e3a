package cn.zenrevik.base.util;

/** Built-in defaults of the network settings. */
public final class ConfigDefaults {
    /** The music service is reached over plain HTTP unless a setting says otherwise. */
    public static final boolean DEFAULT_USE_HTTPS = false;

    /** Whether the app may use the network at all. */
    public static final class NetworkSettings {
        public boolean isEnabled() {
            return true;
        }
    }

    public static final NetworkSettings networkSettings = new NetworkSettings();

    private ConfigDefaults() {
    }
}
