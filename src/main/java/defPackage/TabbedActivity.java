package defPackage;

import android.os.Bundle;
import android.widget.TextView;

import unnamed.BaseActivity;

/**
 * Screen with tabs that hot-site tiles open on a given tab; it shows the intent it was started with
 * (the tab number is among its extras).
 */
public class TabbedActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().toUri(0));
        setContentView(text);
    }
}
