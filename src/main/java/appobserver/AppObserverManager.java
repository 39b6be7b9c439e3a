package appobserver;

import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import logging.AppLog;
import message.EventKeys;
import message.TaskScheduler;
import observers.IAppObserver;

/**
 * Attaches the app's observers when the main service starts: the play state manager's, and its
 * own on EventKeys.APP_OBSERVER, which logs what the service tells the app.
 */
public class AppObserverManager implements IAppObserver {

    public void init() {
        PlayerStateManager.getInstance().init();
        TaskScheduler.getInstance().attach(EventKeys.APP_OBSERVER, this);
    }

    @Override
    public void onInitFinished() {
        AppLog.info("AppObserverManager", "main service ready");
    }

    @Override
    public void onLowMemory() {
        AppLog.warn("AppObserverManager", "low memory");
    }
}
