package unnamed;

import android.webkit.HttpAuthHandler;

public final class HttpAuthDialogController$2 implements ConfirmDialog2.OnCancelListener {
    final HttpAuthDialogController controller;
    final HttpAuthHandler handler;

    public HttpAuthDialogController$2(HttpAuthDialogController httpAuthDialogController, HttpAuthHandler httpAuthHandler) {
        this.controller = httpAuthDialogController;
        this.handler = httpAuthHandler;
    }

    @Override
    public final void onCancel() {
        this.handler.cancel();
        this.controller.dialog = null;
    }
}
