/*
 * Shows each value in the start intent's extras as plain text, one per line and without keys; a
 * start without extras gives an empty screen.
 */
package defPackage;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The player screen: shows the media it was handed.
 */
public class PlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        StringBuilder text = new StringBuilder();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Keys come in the Bundle's own order.
            for (String key : extras.keySet()) {
                text.append(extras.get(key)).append('\n');
            }
        }
        view.setText(text);
        setContentView(view);
    }
}
