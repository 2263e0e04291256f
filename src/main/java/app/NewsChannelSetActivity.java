package app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.valteto.app.R;

// The news channel settings screen, started for a result by the news centre.
public class NewsChannelSetActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.news_channels);
        setContentView(title);
        setResult(RESULT_OK);
    }
}
