// Stand-in for the car head unit's SDK (AutoSdk): no head unit is here, so each event is only
// logged.
package cn.zenrevik.autosdk;

import android.os.Bundle;
import android.util.Log;

public class AutoSdkImpl implements AutoSdk.AutoSdkHelper {
    @Override
    public void send(String event, Bundle data) {
        Log.d("AutoSdk", "no head unit, dropped " + event + " " + data);
    }
}
