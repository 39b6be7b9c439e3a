package sync;

import logging.AppLog;
import login.LoginState;

/**
 * Syncs the signed-in user's song lists with the cloud while the main screen lives. Without a
 * signed-in user there is nothing to sync.
 */
public final class SyncManager {

    public static final SyncManager instance = new SyncManager();

    private volatile boolean started;

    private SyncManager() {
    }

    public static SyncManager getInstance() {
        return instance;
    }

    public void start() {
        started = true;
        sync(false);
    }

    public void stop() {
        started = false;
    }

    public void sync(boolean force) {
        if (!LoginState.isLoggedIn()) {
            AppLog.i("SyncManager", "sync skipped: not signed in");
            return;
        }
        AppLog.i("SyncManager", "sync force:" + force + " started:" + started);
    }
}
