// Stand-in for the H5 web view SDK: its web view, here a plain android.webkit.WebView.
package com.kuwo.h5;

import android.content.Context;
import android.webkit.WebView;

public class KwWebView extends WebView {
    public KwWebView(Context context) {
        super(context);
    }
}
