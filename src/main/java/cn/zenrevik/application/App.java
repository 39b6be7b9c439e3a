package cn.zenrevik.application;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import cn.zenrevik.base.BaseKuwoApp;

/**
 * The process-wide application object seen by the service and the base layers. One instance per
 * process: the manifest's {@link cn.zenrevik.kwmusiccar.KwApp}.
 */
public class App extends BaseKuwoApp {
    private static App instance;
    private static volatile boolean exiting;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }

    public static Application getApplication() {
        return instance;
    }

    public static boolean isExiting() {
        return exiting;
    }

    protected static void setExiting(boolean value) {
        exiting = value;
    }

    public boolean isMainProcess() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return getPackageName().equals(info.processName);
            }
        }
        return true;
    }

    /** The install channel. */
    public String getChannel() {
        return "C_APK_guanwang";
    }

    /** Whether the play service starts as a foreground service. */
    public boolean isStartServiceInForeground() {
        return true;
    }

    /** A notification of the host's own for the foreground service; null lets the service build one. */
    public Notification getNotification() {
        return null;
    }

    /** Called when the service is asked to play in the background; the host app has nothing to add. */
    public void onPlayBackGroundMusic(Intent intent) {
    }

    /** 1: the service holds a wake lock (0 would mean none). */
    public int getPowerWakeLockConfig() {
        return 1;
    }

    public boolean updateMediaCenter() {
        return true;
    }

    public boolean supportPauseNoPlay() {
        return false;
    }

    /** Whether the outside SDKs start only after the user accepts the privacy terms. */
    public boolean isInitSDKWhenUserConfirm() {
        return true;
    }
}
