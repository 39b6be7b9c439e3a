package cn.zenrevik.base.util;

/**
 * Starts the base utilities that wait for the deferred start: the cache-directory watcher.
 */
public final class InitUtils {

    private InitUtils() {
    }

    public static void init() {
        CacheDirWatcher.init();
    }
}
