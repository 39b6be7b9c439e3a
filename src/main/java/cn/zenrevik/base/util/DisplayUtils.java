/*
 * Screen and display queries layered on DeviceInfo's screen size fields: full-screen setting,
 * ultra-wide ratio, round screen, system-app check and orientation. isPortraitMode feeds
 * isPortrait, which stores the configuration orientation in lastOrientation. getPortraitFlag turns
 * the result into 1 or 0.
 */
package cn.zenrevik.base.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import host.HostContext;
import cn.zenrevik.mod.local.LocalMusicManager;
import cn.zenrevik.kwmusiccar.KwApp;
import remote.RemoteConfigManager;
import config.ConfigStore;

/**
 * 显示相关的工具类
 */
public class DisplayUtils extends DeviceInfo {

    // 缓存的屏幕方向，-1 表示尚未读取
    private static int lastOrientation = -1;
    public static boolean isFullScreen() {
        // The user's stored choice wins. Without one, the remote "fullScreen" flag decides, which
        // itself defaults to true.
        return ConfigStore.getBoolean("", "key_set_full_screen",
                RemoteConfigManager.INSTANCE.getFlag("fullScreen", true));
    }

    /**
     * 是否超宽屏
     */
    public static boolean isUltraWide() {
        // Float division keeps the fraction. 1920x720 gives 2.67 and counts as ultra-wide if the
        // host allows wide layout, while 1920x1080 gives 1.78 and does not.
        return screenWidth * 1.0f / screenHeight > 2.4f && HostContext.INSTANCE.isWideLayoutEnabled();
    }

    public static boolean isScreenRound() {
        // Configuration.isScreenRound exists only from API 23, so older devices report a non-round
        // screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Configuration configuration = KwApp.getInstance().getResources().getConfiguration();
            return configuration.isScreenRound();
        } else {
            return false;
        }
    }

    /**
     * 判断一个应用程序是否是系统应用
     *
     * @return 是系统应用返回 true， 否则返回false
     */
    public static boolean isSystemApp(Context context, String pkgName) {
        boolean isSysApp = false;
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, 0);
            // FLAG_SYSTEM is bit value 1, so the masked result is either 0 or 1. An unknown
            // package throws NameNotFoundException, which is swallowed, and the method returns
            // false.
            if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
                //是系统应用
                isSysApp = true;
            }
        } catch (Exception e) {
        }
        return isSysApp;
    }

    public static boolean isPortrait(boolean isSwitchAllowed, Context context) {
        // isScreenSwitchAllowed returns true, so screenSwitch becomes -1 and the early return
        // below is skipped. The orientation is then re-read from the configuration on every call.
        // An orientation lock short-circuits everything to portrait.
        boolean isSwitch = isScreenSwitchAllowed();
        if (OrientationLock.isLocked()) {
            return true;
        }

        isScreenRound();
        int screenSwitch;
        if (isSwitch) {
            screenSwitch = -1;
        } else {
            screenSwitch = 0;
        }
        if (screenSwitch != -1) {
            return screenSwitch != 0;
        }

        if (isSwitch || lastOrientation == -1) {
            // Prefers the local-music context and falls back to the application when that is null.
            Context lockContext = LocalMusicManager.getInstance().getContext();
            if (lockContext == null) {
                lockContext = KwApp.getInstance();
            }

            Configuration configuration = lockContext.getResources().getConfiguration();
            lastOrientation = configuration.orientation;
        }

        // Landscape gives false and portrait gives true. ORIENTATION_UNDEFINED or any other value
        // also gives false.
        if (lastOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            return false;
        }
        return lastOrientation == Configuration.ORIENTATION_PORTRAIT;
    }


    public static void runSafely(Runnable runnable) {
        // A null runnable is ignored. Exceptions thrown by run() still reach the caller.
        if (runnable == null) {
            return;
        }
        runnable.run();
    }

    public static int getPortraitFlag() {
        return isPortraitMode() ? 1 : 0;
    }

    public static boolean isScreenSwitchAllowed() {
        // The stored value is read but not used, so this returns true whatever the key holds.
        ConfigStore.getBoolean("appconfig", "key_is_screen_switch", false);
        return true;
    }

    public static boolean isPortraitMode() {
        return isPortrait(isScreenSwitchAllowed(), KwApp.getInstance());
    }
}
