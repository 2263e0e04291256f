/*
 * Asks the user for a user name and password for a host and realm. The constructor builds a
 * LoginDialog in a fixed order: title, host line, fields, then buttons. It then wires the two
 * buttons and places the window near the top of the screen; the caller shows the dialog field
 * afterwards. Confirm passes host, realm and the typed credentials to confirmListener, cancel
 * calls cancelListener, and either one dismisses the dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class HttpAuthDialog {
    /**
     * The listeners are public and read at click time, so they may be set after construction; when
     * one is null, its click only dismisses the dialog.
     */
    public OnCancelListener cancelListener;
    private final Context context;
    public OnConfirmListener confirmListener;
    public LoginDialog dialog;
    private boolean savePassword;
    final String host;
    final String realm;

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnConfirmListener {
        void onConfirm(String host, String realm, String username, String password);
    }

    public HttpAuthDialog(final Context context, final String host, final String realm, boolean savePassword) {
        this.context = context;
        this.host = host;
        this.realm = realm;
        this.savePassword = savePassword;
        this.dialog = new LoginDialog(this.context, this.savePassword);
        this.dialog.setTitle(2131690277);
        if (this.host != null) {
            this.dialog.setHostText(this.host);
        }
        // Fields come before buttons, and the click listeners below need the buttons that
        // prepareButtons creates.
        this.dialog.prepareViews();
        this.dialog.prepareButtons();
        this.dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Credentials are read from the fields at the moment of the click, not when the
                // dialog opens.
                if (HttpAuthDialog.this.confirmListener != null) {
                    HttpAuthDialog.this.confirmListener.onConfirm(HttpAuthDialog.this.host, HttpAuthDialog.this.realm, HttpAuthDialog.this.dialog.getUsername(), HttpAuthDialog.this.dialog.getPassword());
                }
                DialogUtils.dismissDialog(HttpAuthDialog.this.dialog);
            }
        });
        this.dialog.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (HttpAuthDialog.this.cancelListener != null) {
                    HttpAuthDialog.this.cancelListener.onCancel();
                }
                DialogUtils.dismissDialog(HttpAuthDialog.this.dialog);
            }
        });
        LoginDialog loginDialog = this.dialog;
        if (loginDialog.darkTheme) {
            loginDialog.context.getResources().getColor(2131034488);
        } else {
            loginDialog.context.getResources().getColor(2131034304);
        }
        loginDialog.context.getResources().getColor(2131034328);
        this.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        Window window = this.dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The context must be an Activity, because the activity's window manager is asked for the
        // screen size.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        attributes.gravity = Gravity.TOP;
        // The window sits 56 pixels below the top, and the soft keyboard is asked to show at once.
        attributes.y = 56;
        // For example, a 1080-pixel-wide screen gives a 1048-pixel-wide dialog.
        attributes.width = displayMetrics.widthPixels - 32;
        window.setAttributes(attributes);
    }
}
