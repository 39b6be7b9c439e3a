package cn.zenrevik.kwmusiccar;

import android.os.Process;
import android.util.Log;

import cn.zenrevik.application.App;
import module.ModuleConfig;

/**
 * The Application that the manifest names. {@link App} and {@link cn.zenrevik.base.BaseKuwoApp}
 * are the same object under the names the base layers use.
 */
public class KwApp extends App {
    private static final String TAG = "KwApp";
    private static KwApp instance;
    private static volatile boolean mainActivityShowing;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ModuleConfig.init(this);
        Log.i(TAG, "onCreate " + getPackageName());
    }

    public static KwApp getInstance() {
        return instance;
    }

    public static boolean isMainActivityShowing() {
        return mainActivityShowing;
    }

    public static void setMainActivityShowing(boolean showing) {
        mainActivityShowing = showing;
    }

    /** Ends the app: marks the process as exiting and kills it. */
    public void exitApp() {
        Log.i(TAG, "exitApp");
        setExiting(true);
        Process.killProcess(Process.myPid());
        System.exit(0);
    }
}
