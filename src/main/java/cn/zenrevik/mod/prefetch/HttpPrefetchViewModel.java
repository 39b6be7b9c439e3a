package cn.zenrevik.mod.prefetch;

import androidx.lifecycle.ViewModel;

import logging.AppLog;

/**
 * Data fetched ahead of the pages that show it. Held in the application's store, so one instance
 * serves the process. Nothing in the app reads prefetched data yet, so a refresh fetches nothing
 * and only marks the time it was asked for.
 */
public class HttpPrefetchViewModel extends ViewModel {
    private long lastRefreshTime;

    public void refresh() {
        lastRefreshTime = System.currentTimeMillis();
        AppLog.info("HttpPrefetchViewModel", "refresh at " + lastRefreshTime);
    }
}
