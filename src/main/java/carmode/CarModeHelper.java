/*
 * Finds out once, at init, whether the system UI mode is car mode, and logs the result.
 */
package carmode;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import cn.zenrevik.kwmusiccar.KwApp;
import logging.AppLog;

/** Whether the device runs in car mode. */
public final class CarModeHelper {

    /**
     * Created eagerly; carMode stays false until init runs.
     */
    public static final CarModeHelper instance = new CarModeHelper();

    private boolean carMode;

    private CarModeHelper() {
    }

    public void init() {
        UiModeManager manager = (UiModeManager) KwApp.getInstance().getSystemService(Context.UI_MODE_SERVICE);
        // A missing UiModeManager counts as not car mode.
        carMode = manager != null && manager.getCurrentModeType() == Configuration.UI_MODE_TYPE_CAR;
        AppLog.i("CarModeHelper", "carMode:" + carMode);
    }
}
