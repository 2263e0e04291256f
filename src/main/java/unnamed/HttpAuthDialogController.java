package unnamed;

import android.content.Context;

public final class HttpAuthDialogController {
    public Context context;
    public ConfirmDialog2 dialog;
    MainActivity webViewHolder;

    public HttpAuthDialogController(Context context, MainActivity mainActivity) {
        this.context = context;
        this.webViewHolder = mainActivity;
    }
}
