// Stand-in for Capacitor's BridgeActivity: Capacitor can't be had here (see README.md). It has
// only the members that the app calls.
package com.getcapacitor;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class BridgeActivity extends Activity {

    private Bridge bridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up by name, as a library does, not through the app's R.
        setContentView(getResources().getIdentifier("capacitor_bridge_layout_main", "layout", getPackageName()));
        WebView webView = findViewById(getResources().getIdentifier("webview", "id", getPackageName()));
        bridge = new Bridge(webView);
    }

    public Bridge getBridge() {
        return bridge;
    }
}
