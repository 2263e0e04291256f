/*
 * Writes each event as one info line under a single tag. The track methods put the placement name
 * after a verb; the news and exposure methods log a fixed text. Nothing is sent anywhere but the
 * log.
 */
package unnamed;

import android.util.Log;

/**
 * Events of the ad placements and the home news list; they go to the log.
 */
public final class AdAnalytics {

    private static final String TAG = "AdAnalytics";

    private AdAnalytics() {
    }

    /**
     * A null placement is logged as the text null, since it is joined by string concatenation.
     */
    public static void trackRequest(String placement) {
        Log.i(TAG, "request " + placement);
    }

    public static void trackLoaded(String placement) {
        Log.i(TAG, "loaded " + placement);
    }

    public static void trackShowAttempt(String placement) {
        Log.i(TAG, "show " + placement);
    }

    public static void trackImpression(String placement) {
        Log.i(TAG, "impression " + placement);
    }

    public static void trackClick(String placement) {
        Log.i(TAG, "click " + placement);
    }

    public static void reportExposure() {
        Log.i(TAG, "home exposure");
    }

    public static void logClearClick() {
        Log.i(TAG, "news clear click");
    }

    public static void logNewsClick() {
        Log.i(TAG, "news click");
    }

    public static void logMoreClick() {
        Log.i(TAG, "news more click");
    }

    public static void logEmptyShown() {
        Log.i(TAG, "news empty shown");
    }
}
