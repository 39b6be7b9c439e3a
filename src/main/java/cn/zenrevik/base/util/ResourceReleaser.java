package cn.zenrevik.base.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/** Lets go of what the system still holds of a destroyed activity. */
public final class ResourceReleaser {

    private ResourceReleaser() {
    }

    public static void release(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && activity.getWindow() != null) {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
