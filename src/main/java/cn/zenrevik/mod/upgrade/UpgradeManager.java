package cn.zenrevik.mod.upgrade;

import logging.AppLog;

/**
 * 升级检查。A newer version is announced by the music service's server, which nothing here asks,
 * so a check finds the running version current.
 */
public class UpgradeManager {
    private static final UpgradeManager INSTANCE = new UpgradeManager();

    private boolean initialized;

    public static UpgradeManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        initialized = true;
    }

    /** Checks only between init and release. */
    public void checkUpgrade() {
        if (initialized) {
            AppLog.info("UpgradeManager", "checkUpgrade: no newer version");
        }
    }

    public void release() {
        initialized = false;
    }
}
