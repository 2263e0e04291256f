package unnamed;

import android.util.Log;

/**
 * Reports log entries to the device log.
 */
public final class LogReporter {
    public static void report(LogEntry entry) {
        Log.println(entry.level.priority, entry.tag, entry.message + " x" + entry.count);
    }
}
