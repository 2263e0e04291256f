package unnamed;

import android.webkit.HttpAuthHandler;
import android.webkit.WebView;

public final class HttpAuthDialogController$1 implements ConfirmDialog2.OnConfirmListener {
    final HttpAuthDialogController controller;
    final HttpAuthHandler handler;

    public HttpAuthDialogController$1(HttpAuthDialogController httpAuthDialogController, HttpAuthHandler httpAuthHandler) {
        this.controller = httpAuthDialogController;
        this.handler = httpAuthHandler;
    }

    @Override
    public final void onConfirm(String str, String str2, String str3, String str4) {
        WebView webView = this.controller.webViewHolder.tabController.getCurrentWebView();
        if (webView != null) {
            webView.setHttpAuthUsernamePassword(str, str2, str3, str4);
        }
        this.handler.proceed(str3, str4);
        this.controller.dialog = null;
    }
}
