// Stand-in for Capacitor's Bridge: Capacitor can't be had here (see README.md). It has only the
// members that the app calls.
package com.getcapacitor;

import android.webkit.WebView;

public class Bridge {

    private final WebView webView;

    public Bridge(WebView webView) {
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView;
    }
}
