package cn.zenrevik.kwmusiccar;

import android.os.Process;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import app.host.HostCallbacks;
import app.localmusic.TransactionLargeHelper;
import cn.zenrevik.application.App;
import cn.zenrevik.base.util.NetworkUtil;
import host.HostProvider;
import module.ModuleConfig;

/**
 * The Application that the manifest names. {@link App} and {@link cn.zenrevik.base.BaseKuwoApp}
 * are the same object under the names the base layers use.
 */
public class KwApp extends App implements ViewModelStoreOwner {
    private static final String TAG = "KwApp";
    /** View models that live as long as the process (HostCallbacks.refreshPrefetch). */
    private final ViewModelStore viewModelStore = new ViewModelStore();
    private static KwApp instance;
    private static volatile boolean mainActivityShowing;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ModuleConfig.init(this);
        // the app's host: every hook with its default
        HostProvider.callbacks = new HostCallbacks() {
        };
        NetworkUtil.watch(this);
        TransactionLargeHelper.INSTANCE.registerCallbacks(this);
        Log.i(TAG, "onCreate " + getPackageName());
    }

    public static KwApp getInstance() {
        return instance;
    }

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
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
