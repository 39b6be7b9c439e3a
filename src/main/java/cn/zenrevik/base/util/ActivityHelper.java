package cn.zenrevik.base.util;

import android.app.Activity;
import android.view.WindowManager;

/** Window setup of the main activity: the screen stays on while it shows (a car screen). */
public final class ActivityHelper {

    private ActivityHelper() {
    }

    public static void setup(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
