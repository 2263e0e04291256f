/*
 * Builds a rename dialog in code: a title, a single-line name field and a row with cancel and
 * confirm buttons. No listeners or text are set here, so callers fill nameEdit, attach click
 * handlers to the public buttons and read the edited name back.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Edits a downloaded file's name (without its extension).
 */
public final class RenameDialog extends Dialog {
    public final EditText nameEdit;
    public final Button cancelButton;
    public final Button confirmButton;

    public RenameDialog(Activity activity) {
        super(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = DialogUtils.dpToPx(activity, 16f);
        content.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(activity);
        title.setText(R.string.rename_dialog_title);
        nameEdit = new EditText(activity);
        // Single-line mode keeps Enter from adding a line break to the name.
        nameEdit.setSingleLine(true);
        LinearLayout buttons = new LinearLayout(activity);
        cancelButton = new Button(activity);
        cancelButton.setText(R.string.rename_dialog_cancel);
        confirmButton = new Button(activity);
        confirmButton.setText(R.string.rename_dialog_ok);
        // Cancel is added first, so it comes before confirm in the row.
        buttons.addView(cancelButton);
        buttons.addView(confirmButton);
        content.addView(title);
        content.addView(nameEdit);
        content.addView(buttons);
        setContentView(content);
    }
}
