package unnamed;

import android.util.Log;

/**
 * Analytics of the storage banner; events go to the log.
 */
public final class StatsHelper {
    static final String TAG = "StatsHelper";

    public static void logEvent(String event, String action) {
        Log.i(TAG, event + " " + action);
    }

    public static void logShow(String event) {
        Log.i(TAG, "show " + event);
    }

    public static void logClick(String event) {
        Log.i(TAG, "click " + event);
    }
}
