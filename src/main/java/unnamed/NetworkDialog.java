/*
 * Builds the dialog's whole layout in code as one vertical column, instead of using the platform
 * dialog's own title and buttons. Callers set the title and a click listener for each button, and
 * call applyTheme to colour the dialog for day or night.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks before a download goes on over mobile data: go on, open settings, or cancel.
 */
public final class NetworkDialog extends Dialog {
    private final boolean nightMode;
    private final LinearLayout content;
    private final TextView titleView;
    private final TextView messageView;
    /**
     * The buttons are package-visible, so other code in the package can reach them directly as
     * well as through the setters below.
     */
    final Button positiveButton;
    final Button negativeButton;
    final Button neutralButton;

    public NetworkDialog(Activity activity, boolean nightMode) {
        super(activity);
        this.nightMode = nightMode;
        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        // A 16 dp inset on all four sides, converted to pixels for this screen's density.
        int padding = DialogUtils.dpToPx(activity, 16f);
        content.setPadding(padding, padding, padding, padding);
        titleView = new TextView(activity);
        messageView = new TextView(activity);
        messageView.setText(R.string.network_dialog_message);
        positiveButton = new Button(activity);
        positiveButton.setText(R.string.network_dialog_continue);
        negativeButton = new Button(activity);
        negativeButton.setText(R.string.network_dialog_settings);
        neutralButton = new Button(activity);
        neutralButton.setText(R.string.network_dialog_cancel);
        // The order of these calls sets the top-to-bottom order: title, message, then the
        // continue, settings and cancel buttons.
        content.addView(titleView);
        content.addView(messageView);
        content.addView(positiveButton);
        content.addView(negativeButton);
        content.addView(neutralButton);
        setContentView(content);
    }

    /**
     * Overridden so that the title goes into the dialog's own title TextView rather than the
     * platform title area.
     */
    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    /**
     * Nothing in the constructor applies the colours, so a caller must call this method to get
     * them. Only the background and the two text views are recoloured; the buttons keep their
     * default look.
     */
    public void applyTheme() {
        content.setBackgroundColor(nightMode ? Color.DKGRAY : Color.WHITE);
        int textColor = nightMode ? Color.WHITE : Color.BLACK;
        titleView.setTextColor(textColor);
        messageView.setTextColor(textColor);
    }

    /**
     * The positive button is the "continue" button. Setting a listener does not dismiss the
     * dialog, so the listener must close it itself if it should close.
     */
    public void setPositiveButton(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
    }

    public void setNegativeButton(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
    }

    public void setNeutralButton(View.OnClickListener listener) {
        neutralButton.setOnClickListener(listener);
    }
}
