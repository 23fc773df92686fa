// Stand-in for Capacitor's CapacitorWebView: Capacitor can't be had here (see README.md). It has
// only the members that the app calls.
package com.getcapacitor;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CapacitorWebView extends WebView {

    public CapacitorWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
