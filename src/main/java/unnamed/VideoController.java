package unnamed;

import android.media.MediaPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

// The home page's inline news video player: while one plays inline it pauses when the home page
// window loses the focus and goes on when it gets it back.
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
