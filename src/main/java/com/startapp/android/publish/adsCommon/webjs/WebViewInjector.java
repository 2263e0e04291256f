package com.startapp.android.publish.adsCommon.webjs;

import android.content.Context;
import android.webkit.WebView;

import com.startapp.android.publish.adsCommon.web.bridge.WebViewBridge;

import unnamed.StringDecoder;

public final class WebViewInjector {

    /**
     * Passes each feature flag to the given WebView.
     *
     * @param context - context used to create the features when none are given
     * @param view    - WebView to pass the flags to
     * @param wf      - WebView features, may be null
     */
    public static void inject(Context context, WebView view, WebViewFeatures wf) {
        if (wf == null) wf = new WebViewFeatures(context);
        WebViewBridge.setJsFlag(view, StringDecoder.decode(""), wf.isWebViewSupported());
        WebViewBridge.setJsFlag(view, StringDecoder.decode(""), wf.isFeatureListed());
        WebViewBridge.setJsFlag(view, StringDecoder.decode(""), wf.isFeatureAllowed());
        WebViewBridge.setJsFlag(view, StringDecoder.decode(""), wf.isFeatureListedOnly());
        WebViewBridge.setJsFlag(view, StringDecoder.decode(""), wf.isFeatureAllowedOnly());
    }
}
