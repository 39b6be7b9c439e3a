/*
 * Holds the screen size in pixels, the app's version code and name, and the device's Android ID in
 * static fields. They stay at 0 or "" until init has run, so callers must run init before reading
 * them.
 */
package cn.zenrevik.base.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.util.DisplayMetrics;

/** What the app knows of the device and of itself; {@link #init} fills it at start. */
public class DeviceInfo {
    public static int screenWidth;
    public static int screenHeight;
    public static int versionCode;
    public static String versionName = "";
    public static String deviceId = "";

    protected DeviceInfo() {
    }

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // If the package lookup fails, versionCode and versionName keep what they held before,
        // which is 0 and "" before the first init.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName == null ? "" : info.versionName;
        } catch (Exception ignored) {
        }
        // A null ANDROID_ID is stored as "", so readers never get null.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceId = id == null ? "" : id;
    }
}
