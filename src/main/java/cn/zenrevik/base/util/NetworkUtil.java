/*
 * Reads the active network from the connectivity service through the application context. Once
 * watch has run, a broadcast receiver passes each change of the connected state to the
 * EventKeys.NETWORK observers. watch and the receiver share lastConnected, so only real changes
 * are passed on, not every broadcast.
 */
package cn.zenrevik.base.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import adapter.NetworkObserverAdapter;
import cn.zenrevik.application.App;
import message.EventKeys;
import message.TaskScheduler;

/**
 * Whether the device has a working network now; {@link #watch} tells the EventKeys.NETWORK
 * listeners each time that changes.
 */
public final class NetworkUtil {
    /**
     * The application context of the last registration; a later watch from the same application
     * returns early.
     */
    private static Context watched;
    private static boolean lastConnected;

    private NetworkUtil() {
    }

    /**
     * Null when there is no application yet, no connectivity service or no active network;
     * isConnected treats null as offline.
     */
    private static NetworkInfo activeNetwork() {
        Context context = App.getApplication();
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isAvailable() {
        return isConnected();
    }

    /** Starts telling the NETWORK listeners when the network comes or goes; once per application. */
    public static synchronized void watch(Context context) {
        if (watched == context.getApplicationContext()) {
            return;
        }
        watched = context.getApplicationContext();
        // Seeds the last state, so a later broadcast is passed on only when the connected state
        // really differs.
        lastConnected = isConnected();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                final boolean connected = isConnected();
                if (connected == lastConnected) {
                    return;
                }
                lastConnected = connected;
                NetworkInfo info = activeNetwork();
                // Wi-Fi is reported only while connected. For example, mobile data gives (true,
                // false), and losing the network gives (false, false).
                final boolean wifi = connected && info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
                TaskScheduler.getInstance().notifyObservers(EventKeys.NETWORK,
                        new TaskScheduler.EventCallback<NetworkObserverAdapter>() {
                            @Override
                            public void call() {
                                ob.onNetworkStateChanged(connected, wifi);
                            }
                        });
            }
        };
        // Registers on the context passed in; watched stops a second registration for the same
        // application.
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
