package bindflow;

import account.sdk.AccountService;
import bind.BindResult;
import config.ConfigStore;
import logging.AppLog;
import message.EventKeys;
import message.TaskScheduler;
import observer.BindCallback;

/**
 * Binding this device to the signed-in account. The bind is done by the sign-in service; the
 * result goes to the BIND listeners.
 */
public final class BindFlow {

    private static final String TAG = "BindFlow";
    /** Set once this device is bound. */
    public static final String KEY_BOUND = "key_device_bound";

    private BindFlow() {
    }

    public static boolean needBind() {
        return !ConfigStore.getBoolean("appconfig", KEY_BOUND, false);
    }

    public static void startBind() {
        final boolean bound = AccountService.bindDevice();
        AppLog.i(TAG, "startBind bound:" + bound);
        final String uid = String.valueOf(AccountService.getUid());
        TaskScheduler.getInstance().notifyObservers(EventKeys.BIND, new TaskScheduler.EventCallback<BindCallback>() {
            @Override
            public void call() {
                if (bound) {
                    ob.onBindSuccess(new BindResult(uid));
                } else {
                    ob.onBindFail();
                }
            }
        });
    }
}
