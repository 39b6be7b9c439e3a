package cache;

import config.ConfigStore;

/**
 * Values kept for a while: each entry lives for the time given when it was put, and reads as
 * absent after that. Kept in the settings, one section per cache.
 */
public final class CacheManager {
    private static final String EXPIRY = "#expiry";
    private static final CacheManager INSTANCE = new CacheManager();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the value for unitSeconds * count seconds. */
    public void put(String section, int unitSeconds, int count, String key, String value) {
        long expiry = System.currentTimeMillis() + unitSeconds * 1000L * count;
        ConfigStore.setString(section, key, value, false);
        ConfigStore.setLong(section, key + EXPIRY, expiry, false);
    }

    /** The live value, or null when there is none or it expired. */
    public String getString(String section, String key) {
        long expiry = ConfigStore.getLong(section, key + EXPIRY, 0L);
        if (expiry <= System.currentTimeMillis()) {
            return null;
        }
        return ConfigStore.getString(section, key, null);
    }

    /** Whether the live value reads "true". */
    public boolean getBoolean(String section, String key) {
        return Boolean.parseBoolean(getString(section, key));
    }

    public void remove(String section, String key) {
        ConfigStore.setString(section, key, null, false);
        ConfigStore.setLong(section, key + EXPIRY, 0L, false);
    }
}
