/*
 * Reads the bean from the intent, keyed by the bean class's name, and fills a two-line vertical
 * layout. A tap on the title sets VideoPlayActivity.autoStart and opens the player with the same
 * bean under the same key, so the player finds it where this screen did.
 */
package defPackage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.news.request.bean.NewsVideoBean;

// Shows the video it is handed (a NewsVideoBean): title and source; a tap on the title plays it.
public class VideoDetailActivity extends Activity {
    /**
     * Neither key is read in this class.
     */
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_NEWS_TYPE = "news_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final NewsVideoBean video = getIntent().getParcelableExtra(NewsVideoBean.class.getName());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setTextSize(18);
        TextView source = new TextView(this);
        layout.addView(title);
        layout.addView(source);
        setContentView(layout);
        // Without a bean both lines stay empty and the title gets no click action.
        if (video != null) {
            title.setText(video.getArticle_title());
            source.setText(video.getSource());
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before the start so that the player's onCreate, which reads the flag,
                    // begins playback at once.
                    VideoPlayActivity.autoStart = true;
                    Intent intent = new Intent(VideoDetailActivity.this, VideoPlayActivity.class);
                    intent.putExtra(NewsVideoBean.class.getName(), video);
                    startActivity(intent);
                }
            });
        }
    }
}
