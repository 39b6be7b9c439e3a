/*
 * Keeps at most one WebView made ahead of time in a process-wide singleton. init builds it once,
 * with a client from the factory in force at that moment, and destroy frees it so that a later
 * init can build a new one.
 */
package webviewpool;

import android.content.Context;
import android.webkit.WebView;

import logging.AppLog;
import webviewfactory.WebViewClientFactory;

/** A web view made ahead of time, so the first web page opens faster. */
public final class WebViewPool {

    private static final WebViewPool INSTANCE = new WebViewPool();

    private WebViewClientFactory factory = new WebViewClientFactory();
    private WebView webView;

    private WebViewPool() {
    }

    public static WebViewPool getInstance() {
        return INSTANCE;
    }

    /**
     * Reaches only web views that a later init creates; a view that already exists keeps its
     * client.
     */
    public void setFactory(WebViewClientFactory factory) {
        this.factory = factory;
    }

    public void init(Context context) {
        if (webView != null) {
            return;
        }
        // When the WebView constructor throws, webView stays null and the next init tries again.
        try {
            webView = new WebView(context);
            webView.setWebViewClient(factory.create());
        } catch (RuntimeException e) {
            AppLog.w("WebViewPool", "no web view: " + e.getMessage());
        }
    }

    public void destroy() {
        if (webView != null) {
            webView.destroy();
            // Cleared so that the non-null guard in init lets a new view be made.
            webView = null;
        }
    }
}
