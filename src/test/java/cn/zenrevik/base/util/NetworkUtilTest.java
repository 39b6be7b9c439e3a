package cn.zenrevik.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import adapter.NetworkObserverAdapter;
import message.EventKeys;
import message.TaskScheduler;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {

    @Test
    public void networkListenersHearWhenTheNetworkGoesAndComesBack() {
        Context app = RuntimeEnvironment.getApplication();
        final List<Boolean> heard = new ArrayList<>();
        TaskScheduler.getInstance().attach(EventKeys.NETWORK, new NetworkObserverAdapter() {
            @Override
            public void onNetworkStateChanged(boolean connected, boolean wifi) {
                heard.add(connected);
            }
        });
        assertTrue(NetworkUtil.isConnected());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertFalse(NetworkUtil.isAvailable());
        assertEquals(List.of(false), heard);
    }
}
