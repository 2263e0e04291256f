/*
 * Opens a local video file in a VideoView, also while it may still be downloading.
 * StartMeWithDownLoading packs the file path, size and media URL into the intent; onCreate reads
 * them back, shows all three as text above the player, and starts playback only when a path was
 * given.
 */
package com.valteto.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Plays a video from its local file while it is still downloading.
 */
public class PlayerLocalVideoListActivity extends Activity {
    /**
     * Keys shared by StartMeWithDownLoading and onCreate; both must use the same names.
     */
    static final String EXTRA_PATH = "path";
    static final String EXTRA_SIZE = "size";
    static final String EXTRA_MEDIA_URL = "media_url";

    public static void StartMeWithDownLoading(Activity activity, String path, long size, String mediaUrl) {
        Intent intent = new Intent(activity, PlayerLocalVideoListActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        intent.putExtra(EXTRA_SIZE, size);
        intent.putExtra(EXTRA_MEDIA_URL, mediaUrl);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView info = new TextView(this);
        // A missing size shows as 0, and a missing path or URL shows as the text null through
        // string concatenation.
        info.setText(path + "\n" + getIntent().getLongExtra(EXTRA_SIZE, 0L) + "\n" + getIntent().getStringExtra(EXTRA_MEDIA_URL));
        VideoView videoView = new VideoView(this);
        content.addView(info);
        content.addView(videoView);
        setContentView(content);
        // Without a path the screen shows only the text above an idle player.
        if (path != null) {
            videoView.setVideoPath(path);
            videoView.start();
        }
    }
}
