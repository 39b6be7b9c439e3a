package cn.zenrevik.kwmusiccar.util;

import config.ConfigStore;

/** Whether web views are made ahead of time (the app config "key_use_webview_pool"). */
public final class WebViewConfig {

    public static final WebViewConfig instance = new WebViewConfig();

    private WebViewConfig() {
    }

    public boolean useWebViewPool() {
        return ConfigStore.getBoolean("appconfig", "key_use_webview_pool", false);
    }
}
