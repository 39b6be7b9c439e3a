package cn.zenrevik.base.util;

import logging.AppLog;

/**
 * Whether a special song (vinyl or 5.1) is playing, so that what shows the play state can mark
 * it.
 */
public class PlaybackNotifier {
    private static final PlaybackNotifier instance = new PlaybackNotifier();
    private volatile boolean enabled;

    public static PlaybackNotifier getInstance() {
        return instance;
    }

    public void enable() {
        if (!enabled) {
            enabled = true;
            AppLog.info("PlaybackNotifier", "special playback on");
        }
    }

    public void disable() {
        if (enabled) {
            enabled = false;
            AppLog.info("PlaybackNotifier", "special playback off");
        }
    }
}
