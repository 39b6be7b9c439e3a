/*
 * Decides whether a toast may appear. The stored key_pref_toast_show switch, which defaults to the
 * app config "isShowToast" (true when absent), must be on, and then the main activity must be
 * showing or background display must be allowed.
 */
package app.localmusic;

import appconfig.AppConfig;
import cn.zenrevik.kwmusiccar.KwApp;
import config.ConfigStore;

public final class ToastShowChecker {

    public static boolean shouldShowToast(ToastUtils.ToastGate gate, boolean canShowWhileInBg) {
        // 根据配置决定是否显示Toast
        String switchKey = "key_pref_toast_show";
        boolean shouldShow = ConfigStore.getBoolean("", switchKey,
                AppConfig.getInstance().getBoolean("isShowToast", true));
        if (!shouldShow) return false;

        // canShowWhileInBg 被设置为 true 或主界面正在显示
        return KwApp.isMainActivityShowing() || canShowWhileInBg;
    }
}
