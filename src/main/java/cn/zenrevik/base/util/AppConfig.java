/*
 * Static flags and identity values for the build, mostly fixed constants, with a few values read
 * at run time from the App singleton, RemoteConfigManager settings, ConfigStore, FeatureGate and
 * AdConfig. getChannelName combines the App channel with a comma-separated channel list and a
 * numeric check, and getUserAgent and getUniqueKey build on its result. The only mutable state is
 * the two static gate fields. Because isReleaseBuild and isStandalone are fixed, the channel logic
 * always takes its release branch.
 */
package cn.zenrevik.base.util;

import android.text.TextUtils;

import cn.zenrevik.application.App;
import remote.RemoteConfigManager;
import config.ConfigStore;

/**
 * 应用配置类
 */
public class AppConfig {


    /**
     * Combined with AdConfig readiness in isPowerAdEnabled. It starts true, so that method then
     * depends only on AdConfig.
     */
    private static boolean sAdGateEnabled = true;
    /**
     * Combined with FeatureGate.isEnabled(1) in isUpdateAllowed. Both must hold for updates to be
     * allowed.
     */
    private static boolean sUpdateGateEnabled = true;

    /**
     * Always false, because isReleaseBuild returns true.
     */
    public static boolean isNotRelease() {
        return !isReleaseBuild();
    }

    public static boolean isReleaseBuild() {
        return true;
    }

    public static boolean isSoftApLocalModeEnabled() {
        return false;
    }

    public static boolean isCacheEnabled() {
        return true;
    }

    public static boolean isFeatureOff() {
        return false;
    }

    public static boolean isTracingEnabled() {
        return true;
    }

    public static boolean isSearchEnabled() {
        return true;
    }

    public static boolean isLyricEnabled() {
        return true;
    }

    public static boolean isVoiceEnabled() {
        return false;
    }

    public static boolean isOnlineEnabled() {
        return true;
    }

    public static boolean isAutoPlayEnabled() {
        return true;
    }

    public static boolean isHomeEnabled() {
        return true;
    }

    public static boolean isShareEnabled() {
        return true;
    }

    public static boolean isPushEnabled() {
        return true;
    }

    public static boolean isStatEnabled() {
        return true;
    }

    public static boolean isRadioEnabled() {
        return true;
    }

    public static boolean isDownloadEnabled() {
        return true;
    }

    public static boolean isCloudEnabled() {
        return true;
    }

    /**
     * With isStandalone false and isReleaseBuild true, the path is: take the App channel ("" if
     * there is no App), then replace a numeric channel with the default literal. For example,
     * "1234" becomes that literal, while "abc" is returned unchanged.
     */
    public static String getChannelName() {
        String channelName;
        // On the standalone path, a config channel gets the "sdk_" prefix unless it already starts
        // with "C_SDK". An empty or null one falls back to the default literal.
        if (isStandalone()) {
            channelName = getChannelFromConfig();
            if (TextUtils.isEmpty(channelName)) {
                channelName = "kuwo";
            } else {
                if (!channelName.startsWith("C_SDK")) {
                    channelName = "sdk_" + channelName;
                }
            }
        } else {
            App app = App.getInstance();
            if (null != app) {
                channelName = app.getChannel();
            } else {
                channelName = "";
            }
            // On the non-release path, a config channel becomes "sdk_" + channel. Otherwise a
            // non-numeric App channel "abc" becomes "sdk_kuwo_abc", and a numeric one collapses to
            // "sdk_kuwo".
            if (!isReleaseBuild()) {
                String configChannel = getChannelFromConfig();
                if (!TextUtils.isEmpty(configChannel)) {
                    channelName = "sdk_" + configChannel;
                } else if (!NumberUtil.isNumeric(channelName)) {
                    channelName = "sdk_kuwo_" + channelName;
                } else {
                    channelName = "sdk_kuwo";
                }
            } else if (NumberUtil.isNumeric(channelName)) {
                // A release build hides purely numeric channel ids behind the default name.
                channelName = "kuwo";
            }
        }
        return channelName;
    }

    public static int getDeviceType() {
        return 7;
    }

    public static int getVersionCode() {
        return DeviceInfo.versionCode;
    }

    public static String getVersion() {
        return DeviceInfo.versionName;
    }

    public static String getPlatformName() {
        return "Car";
    }

    public static int getPlatformType() {
        return 5;
    }

    public static int getSdkVersion() {
        return 1;
    }

    public static int getRunMode() {
        return 0;
    }

    public static boolean isSpecialVersion() {
        return getRunMode() == 1;
    }

    public static String getAppId() {
        return "kwplayer";
    }

    public static String getAppPackage() {
        return "kwplayercar";
    }

    public static boolean isTestMode() {
        return false;
    }

    public static String getBuildId() {
        return "21";
    }

    public static String getBuildBranch() {
        return "releases/release-4.2.2.20_d7413ef38_2026-07-06T14_27_12+08_00";
    }

    public static String getCommitHash() {
        return "c29a5a2ca235f326a4800335ecafbf31ace2d0a2";
    }

    public static String getBuildDate() {
        return "2026-07-06";
    }

    public static String getBuildTimestamp() {
        return "1783319232";
    }

    public static boolean isBetaChannel() {
        return false;
    }

    public static String getUserAgent() {
        // The channel name and the version digits are joined with no separator.
        return "KuwoMusic(" + getChannelName() + "4.2.2.20)";
    }

    public static String getUniqueKey() {
        // Joins the channel name and DeviceInfo.versionName with an underscore, e.g. "x_1.0".
        return getChannelName() + "_" + getVersion();
    }

    public static int getProtocolVersion() {
        return 1;
    }

    public static int getApiVersion() {
        return 1;
    }

    public static boolean isSwitchEnabled() {
        return true;
    }

    public static boolean isNetworkEnabled() {
        // MusicListApi.buildWbdParam uses this to choose between WbdSigner and the native signing
        // call.
        return ConfigDefaults.networkSettings.isEnabled();
    }

    public static boolean isLegacyPlatform() {
        return false;
    }

    public static boolean isLocalOnly() {
        return false;
    }

    public static boolean isLegacyLogin() {
        return isLegacyPlatform();
    }

    public static String[] getChannelArray() {
        // The list is an empty literal, so this method returns null and callers must handle null
        // rather than an empty array.
        String channels = "";
        if (TextUtils.isEmpty(channels)) {
            return null;
        }
        return channels.split(",");
    }

    /**
     * 在渠道列表中匹配当前渠道号
     *
     * @return 匹配到的渠道号，否则为 null
     */
    public static String getChannelFromConfig() {
        // newChannel is empty, so the first check returns null. A missing App instance throws
        // inside the try and also ends in null. As a result, getChannelName never receives a
        // config channel here.
        try {
            String channelName = App.getInstance().getChannel();
            String newChannel = "";
            if (TextUtils.isEmpty(channelName) || TextUtils.isEmpty(newChannel)) {
                return null;
            }
            String[] channels = newChannel.split(",");
            for (String channel : channels) {
                // The match is exact and case-sensitive against the raw comma-split entries.
                if (channelName.equals(channel)) {
                    return channelName.trim();
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isUpdateAllowed() {
        return FeatureGate.isEnabled(1) && sUpdateGateEnabled;
    }

    public static boolean isSdkInitOnConfirm() {
        // Without an App instance this reports false instead of throwing.
        App app = App.getInstance();
        if (app == null) {
            return false;
        }
        return app.isInitSDKWhenUserConfirm();
    }

    public static boolean isSplashEnabled() {
        return true;
    }

    public static boolean isCrashReportEnabled() {
        return false;
    }

    public static boolean isPrivacyConfirmed() {
        Boolean confirmed = RemoteConfigManager.INSTANCE.getSettings().getPrivacyConfirmed();
        // A missing remote value counts as confirmed.
        return confirmed != null ? confirmed : true;
    }

    public static boolean isAdEnabled() {
        Boolean enabled = RemoteConfigManager.INSTANCE.getSettings().getAdEnabled();
        // A missing remote value counts as enabled, the same as an explicit true.
        return enabled == null || enabled;
    }

    public static boolean isMobileBuild() {
        return false;
    }

    public static boolean isTabletBuild() {
        return false;
    }

    public static boolean isStandalone() {
        return false;
    }

    public static boolean isTestModeEnabled() {
        return isTestMode();
    }

    public static boolean isPowerAdEnabled() {
        return sAdGateEnabled && AdConfig.instance.isAdReady();
    }

    public static boolean isFavEnabled() {
        return true;
    }

    public static boolean isPlayerEnabled() {
        return true;
    }

    public static boolean useHttps() {
        // When the remote v2 switch is on, the integer key decides. -1 (unset) falls back to the
        // default, 1 means https, and any other value, e.g. 0 or 2, means plain http. Otherwise
        // the older boolean key with the same default decides.
        if (RemoteConfigManager.INSTANCE.getSettings().isHttpsV2Enabled()) {
            int httpsVal = ConfigStore.getInt("key_use_https_v2", -1);
            if (httpsVal == -1) {
                return ConfigDefaults.DEFAULT_USE_HTTPS;
            }
            return httpsVal == 1;
        }
        return ConfigStore.getBoolean("key_use_https", ConfigDefaults.DEFAULT_USE_HTTPS);
    }

    public static boolean hasPowerWakeLock() {
        // Any nonzero config value, negatives included, counts as holding the wake lock.
        return App.getInstance().getPowerWakeLockConfig() != 0;
    }

    public static boolean updateMediaCenter() {
        return App.getInstance().updateMediaCenter();
    }

    public static boolean supportsPauseNoPlay() {
        return App.getInstance().supportPauseNoPlay();
    }

}
