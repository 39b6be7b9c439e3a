package router;

import android.app.Activity;

import logging.AppLog;

/** Routing state kept for the main activity; released when the last one is destroyed. */
public final class AppRouter {

    private AppRouter() {
    }

    public static void release(Activity activity) {
        AppLog.i("AppRouter", "release " + activity);
    }

    public static void clear(Activity activity) {
        AppLog.i("AppRouter", "clear " + activity);
    }
}
