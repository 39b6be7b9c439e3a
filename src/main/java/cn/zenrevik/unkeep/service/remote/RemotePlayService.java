package cn.zenrevik.unkeep.service.remote;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import logging.AppLog;

/**
 * The play service that MainService binds through {@link RemoteServiceConnection}. The players
 * run in the app's own process here, so the binding only keeps this service, and with it the play
 * side, alive while the main process holds it.
 */
public class RemotePlayService extends Service {
    private final IBinder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        AppLog.info("RemotePlayService", "onBind");
        return binder;
    }
}
