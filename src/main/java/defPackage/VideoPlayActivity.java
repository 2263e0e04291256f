/*
 * Puts a VideoView with a MediaController in a frame and loads the bean's origin source URL.
 * Playback starts in onCreate only when the static autoStart is true; otherwise the user starts it
 * from the controller.
 */
package defPackage;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.valteto.news.request.bean.NewsVideoBean;

// Plays the video it is handed (a NewsVideoBean) full screen; at once when autoStart is set.
public class VideoPlayActivity extends Activity {
    /**
     * Static, so every instance shares it and it keeps its value until other code changes it; it
     * is read only in onCreate.
     */
    public static boolean autoStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewsVideoBean video = getIntent().getParcelableExtra(NewsVideoBean.class.getName());
        FrameLayout layout = new FrameLayout(this);
        VideoView videoView = new VideoView(this);
        layout.addView(videoView);
        setContentView(layout);
        videoView.setMediaController(new MediaController(this));
        // With no bean, or a bean with no URL, the view stays empty.
        if (video != null && video.getOrigin_source_url() != null) {
            videoView.setVideoURI(Uri.parse(video.getOrigin_source_url()));
            if (autoStart) {
                videoView.start();
            }
        }
    }
}
