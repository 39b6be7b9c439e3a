/*
 * Keeps the app's settings in SharedPreferences, one private-mode file per section. Every getter
 * and setter goes through prefs, which takes its context from App first and ModuleConfig second.
 * When neither has a context yet, getters return the caller's default and setters drop the value
 * without notice. Each setter lets the caller choose between commit, which writes before
 * returning, and apply, which returns at once and writes in the background.
 */
package config;

import android.content.Context;
import android.content.SharedPreferences;

import cn.zenrevik.application.App;
import module.ModuleConfig;

/**
 * The app's settings: one SharedPreferences file per section ("" is the default section, and the
 * two-argument forms read it). A setter's last argument asks for a synchronous commit instead of
 * a background apply.
 */
public final class ConfigStore {
    private static final String DEFAULT_SECTION = "config_default";

    private ConfigStore() {
    }

    /**
     * A null section and an empty one both map to the file "config_default", so callers pass ""
     * for the default section.
     */
    private static SharedPreferences prefs(String section) {
        Context context = App.getApplication();
        if (context == null) {
            context = ModuleConfig.getContext();
        }
        if (context == null) {
            return null;
        }
        String name = section == null || section.isEmpty() ? DEFAULT_SECTION : section;
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * commit writes the file on the calling thread, which is slow on the main thread. apply
     * updates the in-memory values at once and writes the file later.
     */
    private static void save(SharedPreferences.Editor editor, boolean commitNow) {
        if (commitNow) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static boolean getBoolean(String section, String key, boolean def) {
        SharedPreferences sp = prefs(section);
        return sp == null ? def : sp.getBoolean(key, def);
    }

    /**
     * Only boolean and int have these default-section shortcuts; callers reading a long, float or
     * string must name a section.
     */
    public static boolean getBoolean(String key, boolean def) {
        return getBoolean("", key, def);
    }

    public static int getInt(String section, String key, int def) {
        SharedPreferences sp = prefs(section);
        return sp == null ? def : sp.getInt(key, def);
    }

    public static int getInt(String key, int def) {
        return getInt("", key, def);
    }

    public static long getLong(String section, String key, long def) {
        SharedPreferences sp = prefs(section);
        return sp == null ? def : sp.getLong(key, def);
    }

    public static float getFloat(String section, String key, float def) {
        SharedPreferences sp = prefs(section);
        return sp == null ? def : sp.getFloat(key, def);
    }

    /**
     * Returns def both when no context is available and when the key is absent. If the key holds a
     * value of another type, SharedPreferences throws ClassCastException.
     */
    public static String getString(String section, String key, String def) {
        SharedPreferences sp = prefs(section);
        return sp == null ? def : sp.getString(key, def);
    }

    public static void setBoolean(String section, String key, boolean value, boolean commitNow) {
        SharedPreferences sp = prefs(section);
        if (sp != null) {
            save(sp.edit().putBoolean(key, value), commitNow);
        }
    }

    public static void setInt(String section, String key, int value, boolean commitNow) {
        SharedPreferences sp = prefs(section);
        if (sp != null) {
            save(sp.edit().putInt(key, value), commitNow);
        }
    }

    public static void setLong(String section, String key, long value, boolean commitNow) {
        SharedPreferences sp = prefs(section);
        if (sp != null) {
            save(sp.edit().putLong(key, value), commitNow);
        }
    }

    public static void setFloat(String section, String key, float value, boolean commitNow) {
        SharedPreferences sp = prefs(section);
        if (sp != null) {
            save(sp.edit().putFloat(key, value), commitNow);
        }
    }

    /**
     * Passing a null value removes the key in SharedPreferences, so the next getString returns the
     * caller's default.
     */
    public static void setString(String section, String key, String value, boolean commitNow) {
        SharedPreferences sp = prefs(section);
        if (sp != null) {
            save(sp.edit().putString(key, value), commitNow);
        }
    }
}
