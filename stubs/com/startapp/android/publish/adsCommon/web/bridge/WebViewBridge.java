package com.startapp.android.publish.adsCommon.web.bridge;

import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Stand-in for the ad SDK's WebView bridge (SDK internals are not part of this source): sets a
 * named flag on the page's window object through JavaScript.
 */
public class WebViewBridge {

    public static void setJsFlag(WebView view, String name, boolean value) {
        view.evaluateJavascript("window[" + JSONObject.quote(name) + "]=" + value + ";", null);
    }
}
