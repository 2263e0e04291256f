package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class ConfirmDialog2 {
    public OnCancelListener cancelListener;
    private final Context context;
    public OnConfirmListener confirmListener;
    public LoginDialog dialog;
    private boolean savePassword;
    final String username;
    final String password;

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnConfirmListener {
        void onConfirm(String str, String str2, String str3, String str4);
    }

    public ConfirmDialog2(final Context context, final String str, final String str2, boolean z) {
        this.context = context;
        this.username = str;
        this.password = str2;
        this.savePassword = z;
        this.dialog = new LoginDialog(this.context, this.savePassword);
        this.dialog.setTitle(2131690277);
        if (this.username != null) {
            this.dialog.setHostText(this.username);
        }
        this.dialog.prepareViews();
        this.dialog.prepareButtons();
        this.dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (ConfirmDialog2.this.confirmListener != null) {
                    ConfirmDialog2.this.confirmListener.onConfirm(ConfirmDialog2.this.username, ConfirmDialog2.this.password, ConfirmDialog2.this.dialog.getUsername(), ConfirmDialog2.this.dialog.getPassword());
                }
                DialogUtils.dismissDialog(ConfirmDialog2.this.dialog);
            }
        });
        this.dialog.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (ConfirmDialog2.this.cancelListener != null) {
                    ConfirmDialog2.this.cancelListener.onCancel();
                }
                DialogUtils.dismissDialog(ConfirmDialog2.this.dialog);
            }
        });
        LoginDialog loginDialog = this.dialog;
        if (loginDialog.darkTheme) {
            loginDialog.context.getResources().getColor(2131034488);
        } else {
            loginDialog.context.getResources().getColor(2131034304);
        }
        loginDialog.context.getResources().getColor(2131034328);
        this.dialog.getWindow().setSoftInputMode(4);
        Window window = this.dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        attributes.gravity = 48;
        attributes.y = 56;
        attributes.width = displayMetrics.widthPixels - 32;
        window.setAttributes(attributes);
    }
}
