package com.valteto.webview;

import android.content.Context;

// The web store script interface of a browser tab.
public class WebStoreJavascriptInterface extends BaseWebStoreJavascriptInterface {

    protected final Context mContext;

    public WebStoreJavascriptInterface(Context context) {
        mContext = context;
    }
}
