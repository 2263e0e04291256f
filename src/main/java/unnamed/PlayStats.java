package unnamed;

import android.util.Log;

/**
 * Analytics of playing a video while it downloads; events go to the log.
 */
public final class PlayStats {
    static final String TAG = "PlayStats";

    public static void logPlayback(String mediaUrl, String source, String size, boolean played) {
        Log.i(TAG, "play " + mediaUrl + " " + source + " size=" + size + " played=" + played);
    }
}
