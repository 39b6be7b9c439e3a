package storage;

import config.ConfigStore;

/**
 * Keeps the folder the player caches songs in, in the settings.
 */
public final class CacheDirStore {
    private CacheDirStore() {
    }

    public static void setCacheDir(String dir) {
        ConfigStore.setString("appconfig", "key_cache_dir", dir, true);
    }
}
