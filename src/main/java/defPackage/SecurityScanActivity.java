package defPackage;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The security scan screen; the result screen only starts it. It shows its title and what it was
 * handed in the intent's extras.
 */
public class SecurityScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_scan);
        StringBuilder text = new StringBuilder();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                text.append(key).append(" = ").append(extras.get(key)).append('\n');
            }
        }
        TextView extrasView = findViewById(R.id.security_scan_extras);
        extrasView.setText(text);
    }
}
