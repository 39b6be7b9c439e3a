package cn.zenrevik.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import logging.AppLog;

/**
 * A binding to one of the app's services, with its state. A callback given to connect runs once
 * the service is bound; a connect or reconnect without a callback keeps the one still waiting.
 */
public abstract class BaseServiceConnection implements ServiceConnection {
    public enum State {
        NO_CONNECTION, CONNECTING, CONNECTED
    }

    private volatile State state = State.NO_CONNECTION;
    private volatile IBinder service;
    private Runnable onBound;

    /** The intent that names the service to bind. */
    protected abstract Intent getServiceIntent(Context context);

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    /** The bound service's binder, or null while not bound. */
    protected IBinder getService() {
        return service;
    }

    /**
     * Binds the service unless it is bound or being bound. When it is bound already, onBound runs
     * at once.
     */
    public synchronized void connect(Context context, Runnable onBound) {
        if (state == State.CONNECTED && service != null) {
            if (onBound != null) {
                onBound.run();
            }
            return;
        }
        if (onBound != null) {
            this.onBound = onBound;
        }
        if (state == State.CONNECTING) {
            return;
        }
        state = State.CONNECTING;
        boolean bound = false;
        try {
            bound = context.bindService(getServiceIntent(context), this, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            AppLog.error(getClass().getSimpleName(), "bindService failed: " + e.getMessage());
        }
        if (!bound) {
            state = State.NO_CONNECTION;
        }
    }

    /** Drops the current binding, if any, and binds again. */
    public synchronized void reconnect(Context context, Runnable onBound) {
        unbind(context);
        connect(context, onBound);
    }

    /** Unbinds the service; a callback still waiting is dropped. */
    public synchronized void disconnect(Context context) {
        unbind(context);
        onBound = null;
    }

    private void unbind(Context context) {
        try {
            context.unbindService(this);
        } catch (Exception e) {
            // not bound
        }
        service = null;
        state = State.NO_CONNECTION;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        Runnable callback;
        synchronized (this) {
            service = binder;
            state = binder != null ? State.CONNECTED : State.NO_CONNECTION;
            callback = binder != null ? onBound : null;
            if (callback != null) {
                onBound = null;
            }
        }
        AppLog.info(getClass().getSimpleName(), "onServiceConnected " + name + " state: " + state);
        if (callback != null) {
            callback.run();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
        state = State.NO_CONNECTION;
        AppLog.info(getClass().getSimpleName(), "onServiceDisconnected " + name);
    }
}
