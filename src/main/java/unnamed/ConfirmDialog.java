package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;


/**
 * A dialog with a title, a message, an optional check box and two buttons, light or night coloured.
 */
public class ConfirmDialog extends Dialog {

    public boolean checkBoxChecked;

    private final boolean nightMode;
    private final LinearLayout root;
    private final TextView titleView;
    private final TextView messageView;
    private final CheckBox checkBox;
    private final Button positiveButton;
    private final Button negativeButton;

    public ConfirmDialog(Context context, boolean nightMode) {
        super(context);
        this.nightMode = nightMode;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = DialogUtils.dpToPx(context, 20f);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding / 2);
        titleView = new TextView(context);
        titleView.setTextSize(18f);
        titleView.setVisibility(View.GONE);
        root.addView(titleView);
        messageView = new TextView(context);
        messageView.setTextSize(15f);
        messageView.setPadding(0, padding / 2, 0, 0);
        messageView.setVisibility(View.GONE);
        root.addView(messageView);
        checkBox = new CheckBox(context);
        checkBox.setText(R.string.confirm_dialog_check);
        checkBox.setVisibility(View.GONE);
        checkBox.setOnCheckedChangeListener((button, checked) -> checkBoxChecked = checked);
        root.addView(checkBox);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        negativeButton = new Button(context);
        negativeButton.setVisibility(View.GONE);
        buttons.addView(negativeButton);
        positiveButton = new Button(context);
        positiveButton.setVisibility(View.GONE);
        buttons.addView(positiveButton);
        root.addView(buttons);
        setContentView(root);
        applyTheme();
    }

    /** The dialog that asks whether a form is sent again. */
    public static ConfirmDialog create(Context context, boolean nightMode, View.OnClickListener resend,
                                       View.OnClickListener dontResend) {
        final ConfirmDialog dialog = new ConfirmDialog(context, nightMode);
        dialog.setTitle(R.string.confirm_dialog_resend_title);
        dialog.setMessage(R.string.confirm_dialog_resend_message);
        dialog.setPositiveButton(R.string.confirm_dialog_resend, view -> {
            resend.onClick(view);
            DialogUtils.dismiss(dialog);
        });
        dialog.setNegativeButton(R.string.confirm_dialog_dont_resend, dontResend);
        return dialog;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getText(titleId));
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(int messageId) {
        setMessage(getContext().getText(messageId));
    }

    public void setPositiveButton(int textId, View.OnClickListener listener) {
        setButton(positiveButton, textId, listener);
    }

    public void setNegativeButton(int textId, View.OnClickListener listener) {
        setButton(negativeButton, textId, listener);
    }

    private static void setButton(Button button, int textId, View.OnClickListener listener) {
        button.setText(textId);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }

    public void showCheckBox() {
        checkBox.setVisibility(View.VISIBLE);
    }

    public void hideCheckBox() {
        checkBox.setVisibility(View.GONE);
    }

    /** Colours the dialog for the day or night theme and shows the check box's state. */
    public void applyTheme() {
        int background = nightMode ? getContext().getResources().getColor(R.color.confirm_dialog_night_bg)
                : Color.WHITE;
        int text = nightMode ? getContext().getResources().getColor(R.color.confirm_dialog_night_text)
                : Color.BLACK;
        root.setBackgroundColor(background);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(background));
        }
        titleView.setTextColor(text);
        messageView.setTextColor(text);
        checkBox.setTextColor(text);
        checkBox.setChecked(checkBoxChecked);
    }
}
