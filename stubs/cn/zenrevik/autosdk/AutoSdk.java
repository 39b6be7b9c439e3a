// Stand-in for the car head unit's SDK (AutoSdk): no head unit is here, so what the app hands it
// is logged and goes nowhere.
package cn.zenrevik.autosdk;

import android.os.Bundle;

public final class AutoSdk {
    private AutoSdk() {
    }

    /** The app's side of the head unit link. */
    public interface AutoSdkHelper {
        /** Hands one event of the app (play state, focus, login, ...) to the head unit. */
        void send(String event, Bundle data);
    }
}
