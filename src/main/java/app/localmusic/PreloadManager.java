package app.localmusic;

import logging.AppLog;

/**
 * 预加载首页数据。The data comes from the music service's server, which nothing here asks, so
 * nothing is preloaded.
 */
public class PreloadManager {
    private static final PreloadManager INSTANCE = new PreloadManager();

    public static PreloadManager getInstance() {
        return INSTANCE;
    }

    public void preload(boolean onStart) {
        AppLog.info("PreloadManager", "preload onStart:" + onStart + ": nothing to preload");
    }
}
