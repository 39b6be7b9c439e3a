package theme;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;

import app.localmusic.ActivityTracker;
import cn.zenrevik.application.App;
import cn.zenrevik.kwmusiccar.util.DayNightType;
import config.ConfigStore;

/**
 * The app's day/night theme ("deep" is the night skin). The mode is a {@link DayNightType} ordinal
 * kept in the settings; following the system reads the system's night mode.
 */
public final class ThemeManager {
    private static final String SECTION = "appconfig";
    private static final String KEY_MODE = "SETTING_DAY_NIGHT_MODEL_STATE";

    private static final ThemeManager INSTANCE = new ThemeManager();

    /** The current mode, a DayNightType ordinal. */
    public static int currentMode = ConfigStore.getInt(SECTION, KEY_MODE, DayNightType.FLOW_SYSTEM.ordinal());

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        return App.getApplication();
    }

    /** True for the night (deep) skin. */
    public boolean isDeepMode() {
        if (currentMode == DayNightType.NIGHT.ordinal()) {
            return true;
        }
        if (currentMode == DayNightType.DAY.ordinal()) {
            return false;
        }
        Context context = context();
        if (context == null) {
            return false;
        }
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES;
    }

    public boolean isDarkMode() {
        return isDeepMode();
    }

    public boolean isDarkTheme() {
        return isDeepMode();
    }

    public boolean isLightMode() {
        return !isDeepMode();
    }

    public int getColor(int colorRes) {
        return context().getColor(colorRes);
    }

    public int getSkinColor(int colorRes) {
        return getColor(colorRes);
    }

    public Drawable getDrawable(int drawableRes) {
        return context().getDrawable(drawableRes);
    }

    /**
     * Stores the new mode; when the skin changes with it, the current screen is rebuilt so that
     * every page paints itself again.
     */
    public void setDayNightMode(int mode) {
        boolean wasDeep = isDeepMode();
        currentMode = mode;
        ConfigStore.setInt(SECTION, KEY_MODE, mode, false);
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (wasDeep != isDeepMode() && activity != null) {
            activity.recreate();
        }
    }
}
