package adapter;

import message.IObserver;

/** Hears network changes (EventKeys.NETWORK); ignores them. */
public class NetworkObserverAdapter implements IObserver {
    /** connected: a network is up now; wifi: it is Wi-Fi. */
    public void onNetworkStateChanged(boolean connected, boolean wifi) {
    }
}
