/*
 * Registers one set of lifecycle callbacks on the application the first time any activity calls
 * register. It then reports every resume and pause to ActivityTracker as that activity entering or
 * leaving the foreground. Later register calls do nothing until unregister removes the callbacks
 * and clears the stored application. Both methods are synchronized on the class.
 */
package cn.zenrevik.kwmusiccar.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.localmusic.ActivityTracker;

/**
 * Follows every activity of the app, so the activity tracker knows which one is in front.
 */
public final class AppLifecycleHelper {

    /**
     * Non-null exactly while CALLBACKS is registered, so it also serves as the registered flag.
     */
    private static Application application;

    private static final Application.ActivityLifecycleCallbacks CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            ActivityTracker.INSTANCE.setForeground(activity, true);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            ActivityTracker.INSTANCE.setForeground(activity, false);
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    private AppLifecycleHelper() {
    }

    public static synchronized void register(Activity activity) {
        // A second register returns early, so the callbacks are never registered twice.
        if (application != null) {
            return;
        }
        application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(CALLBACKS);
        // The activity registering is already past its own onResume callback's chance.
        ActivityTracker.INSTANCE.setForeground(activity, true);
    }

    public static synchronized void unregister() {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(CALLBACKS);
            // Clearing this lets a later register attach the callbacks again.
            application = null;
        }
    }
}
