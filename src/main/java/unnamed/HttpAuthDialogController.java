/*
 * Tracks an HTTP authentication prompt through the context, the host activity and the dialog
 * currently shown. Each nested listener pairs this controller with the WebView's HttpAuthHandler.
 * Confirming saves the credentials on the current tab's WebView and proceeds with them. Cancelling
 * aborts the request. Both listeners clear the dialog field afterwards, so the controller no
 * longer refers to a finished prompt.
 */
package unnamed;

import android.content.Context;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;

public final class HttpAuthDialogController {
    public Context context;
    public HttpAuthDialog dialog;
    MainActivity webViewHolder;

    public HttpAuthDialogController(Context context, MainActivity mainActivity) {
        this.context = context;
        this.webViewHolder = mainActivity;
    }

    public static final class ConfirmListener implements HttpAuthDialog.OnConfirmListener {
        final HttpAuthDialogController controller;
        final HttpAuthHandler handler;

        public ConfirmListener(HttpAuthDialogController httpAuthDialogController, HttpAuthHandler httpAuthHandler) {
            this.controller = httpAuthDialogController;
            this.handler = httpAuthHandler;
        }

        @Override
        public final void onConfirm(String host, String realm, String username, String password) {
            // The activity's tab controller supplies the WebView. When no tab is current, the
            // credentials are not saved, but the request still proceeds.
            WebView webView = this.controller.webViewHolder.tabController.getCurrentWebView();
            if (webView != null) {
                webView.setHttpAuthUsernamePassword(host, realm, username, password);
            }
            this.handler.proceed(username, password);
            // Clearing happens only after the handler has been answered, so the dialog reference
            // lives exactly as long as the pending prompt.
            this.controller.dialog = null;
        }
    }

    public static final class CancelListener implements HttpAuthDialog.OnCancelListener {
        final HttpAuthDialogController controller;
        final HttpAuthHandler handler;

        public CancelListener(HttpAuthDialogController httpAuthDialogController, HttpAuthHandler httpAuthHandler) {
            this.controller = httpAuthDialogController;
            this.handler = httpAuthHandler;
        }

        @Override
        public final void onCancel() {
            this.handler.cancel();
            this.controller.dialog = null;
        }
    }
}
