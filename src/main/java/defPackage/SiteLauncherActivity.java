package defPackage;

import android.os.Bundle;
import android.widget.TextView;

import unnamed.BaseActivity;

/**
 * Screen a hot-site tile of the site-launcher type opens; it shows what it was started with.
 */
public class SiteLauncherActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().toUri(0));
        setContentView(text);
    }
}
