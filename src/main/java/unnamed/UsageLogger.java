package unnamed;

import android.util.Log;

/**
 * Analytics of ad use; events go to the log.
 */
public final class UsageLogger {
    public static void log(String event) {
        Log.i("UsageLogger", event);
    }
}
