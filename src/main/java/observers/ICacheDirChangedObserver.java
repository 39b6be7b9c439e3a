package observers;

/**
 * Hears that the cache folder moved from src to dst. Attached under EventKeys.OBSERVER_CACHE_DIR.
 */
public interface ICacheDirChangedObserver {
    void onCacheDirChanged(String src, String dst);
}
