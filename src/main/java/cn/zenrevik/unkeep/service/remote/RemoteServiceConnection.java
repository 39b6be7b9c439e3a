package cn.zenrevik.unkeep.service.remote;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.zenrevik.service.BaseServiceConnection;

/**
 * The main process's binding to the remote play service ({@link RemotePlayService}). One per
 * process.
 */
public class RemoteServiceConnection extends BaseServiceConnection {
    private static final RemoteServiceConnection INSTANCE = new RemoteServiceConnection();

    private RemoteServiceConnection() {
    }

    public static RemoteServiceConnection getInstance() {
        return INSTANCE;
    }

    @Override
    protected Intent getServiceIntent(Context context) {
        return new Intent(context, RemotePlayService.class);
    }

    /** The remote play service's binder, or null while it is not bound. */
    public IBinder getRemoteService() {
        return getService();
    }
}
