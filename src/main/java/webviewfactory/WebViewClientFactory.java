package webviewfactory;

import android.webkit.WebViewClient;

/** Makes the client of each pooled web view. */
public class WebViewClientFactory {
    public WebViewClient create() {
        return new WebViewClient();
    }
}
