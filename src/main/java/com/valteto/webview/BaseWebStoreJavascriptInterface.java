package com.valteto.webview;

import unnamed.BrowserController;

// Base of the web store script interface a browser tab adds to its pages: the tab's controller.
public abstract class BaseWebStoreJavascriptInterface {

    protected BrowserController webViewController;

    public void setWebViewController(BrowserController controller) {
        webViewController = controller;
    }

    public void onDestroy() {
        webViewController = null;
    }
}
