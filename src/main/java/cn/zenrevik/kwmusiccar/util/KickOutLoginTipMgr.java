package cn.zenrevik.kwmusiccar.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Tells the user when the account was signed out by a sign-in elsewhere; the tip shows on the
 * registered activity.
 */
public final class KickOutLoginTipMgr {

    public static final KickOutLoginTipMgr INSTANCE = new KickOutLoginTipMgr();

    private WeakReference<Activity> host;

    private KickOutLoginTipMgr() {
    }

    public void register(Activity activity) {
        host = new WeakReference<>(activity);
    }

    public void unregister(Activity activity) {
        if (host != null && host.get() == activity) {
            host = null;
        }
    }
}
