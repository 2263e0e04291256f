/*
 * Builds the sign-in dialog's views in code inside one vertical layout. The constructor adds the
 * host line, prepareViews appends the user name and password fields, and prepareButtons appends a
 * row with cancel and OK. These calls must come in that order, and before any listener is set or
 * any text is read. The listener setters and getters use views that exist only after prepareViews
 * and prepareButtons. darkTheme is only stored here, for callers to read.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.app.R;

// The sign-in dialog of a site asking for HTTP authentication: the host, user name, password, confirm and cancel.
public final class LoginDialog extends Dialog
{

    public final Context context;
    /**
     * Not applied to any view here; HttpAuthDialog reads it.
     */
    public final boolean darkTheme;
    private final LinearLayout content;
    private final TextView hostView;
    private EditText usernameView;
    private EditText passwordView;
    private Button confirmButton;
    private Button cancelButton;

    public LoginDialog(Context context, boolean darkTheme)
    {
        super(context);
        this.context = context;
        this.darkTheme = darkTheme;
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // 16dp in pixels; at density 2.0 that is 32 pixels on each side.
        int padding = (int)(16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        hostView = new TextView(context);
        content.addView(hostView);
        setContentView(content);
    }

    public void setHostText(String host)
    {
        hostView.setText(host);
    }

    public void prepareViews()
    {
        usernameView = new EditText(context);
        usernameView.setHint(R.string.login_username);
        usernameView.setSingleLine(true);
        content.addView(usernameView);
        passwordView = new EditText(context);
        passwordView.setHint(R.string.login_password);
        passwordView.setSingleLine(true);
        // The password variation masks the typed characters.
        passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        content.addView(passwordView);
    }

    public void prepareButtons()
    {
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelButton = new Button(context);
        cancelButton.setText(android.R.string.cancel);
        // Cancel is added first, so it sits to the left of OK.
        buttons.addView(cancelButton);
        confirmButton = new Button(context);
        confirmButton.setText(android.R.string.ok);
        buttons.addView(confirmButton);
        content.addView(buttons);
    }

    public void setOnConfirmClickListener(View.OnClickListener listener)
    {
        confirmButton.setOnClickListener(listener);
    }

    public void setOnCancelClickListener(View.OnClickListener listener)
    {
        cancelButton.setOnClickListener(listener);
    }

    public String getUsername()
    {
        return usernameView.getText().toString();
    }

    public String getPassword()
    {
        return passwordView.getText().toString();
    }
}
