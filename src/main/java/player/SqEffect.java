package player;

import config.ConfigStore;

/**
 * The SQ sound effect of the listening-quality page: on or off, kept in the settings.
 */
public class SqEffect {
    private static final String KEY = "key_sq_effect";

    public boolean isOpen() {
        return ConfigStore.getBoolean("appconfig", KEY, false);
    }

    public void enable() {
        ConfigStore.setBoolean("appconfig", KEY, true, false);
    }

    public void reset() {
        ConfigStore.setBoolean("appconfig", KEY, false, false);
    }
}
