/*
 * Writes news statistics events to the Android log under one tag as space-joined strings; nothing
 * is stored or sent elsewhere.
 */
package unnamed;

import android.util.Log;

// The news statistics: each event goes to the log.
public final class StatsLogger {
    private static final String LOG_TAG = "NewsStats";

    private StatsLogger() {
    }

    public static void log(String category, String action, String label) {
        Log.i(LOG_TAG, category + " " + action + " " + label);
    }

    public static void logDuration(String category, String label, long millis) {
        Log.i(LOG_TAG, category + " " + label + " " + millis + "ms");
    }
}
