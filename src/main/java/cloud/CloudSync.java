package cloud;

import logging.AppLog;
import login.LoginState;

/**
 * Keeps the user's song lists in step with the user's account. Only a signed-in user has an
 * account to sync with; sign-in is not available in this build, so nothing is sent.
 */
public class CloudSync {
    private static final CloudSync INSTANCE = new CloudSync();

    public static CloudSync getInstance() {
        return INSTANCE;
    }

    public void sync() {
        if (!LoginState.isLoggedIn()) {
            AppLog.info("CloudSync", "not signed in, nothing to sync");
        }
    }
}
