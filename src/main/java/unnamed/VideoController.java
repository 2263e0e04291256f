package unnamed;

import android.media.MediaPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

// The home page's inline news video player: player is set while a video plays inline; it pauses when
// the home page window loses the focus and goes on when it gets it back.
public final class VideoController {
    public MediaPlayer player;
    public boolean channelsLoaded;

    public VideoController() {
        EventBus.getDefault().register(this);
    }

    // The news centre's video channels are there: videos can be played from now on.
    public void onChannelsLoaded() {
        channelsLoaded = true;
    }

    public void play(String url) throws java.io.IOException {
        release();
        player = new MediaPlayer();
        player.setDataSource(url);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
            }
        });
        player.prepareAsync();
        VideoPlayMode.set(VideoPlayMode.INLINE);
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
            VideoPlayMode.set(VideoPlayMode.FULL_SCREEN);
        }
    }

    @Subscribe
    public void onFocusChanged(VideoEvents.FocusChangedEvent event) {
        if (player == null) {
            return;
        }
        if (event.hasFocus) {
            player.start();
        } else if (player.isPlaying()) {
            player.pause();
        }
    }
}
