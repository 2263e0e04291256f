/*
 * Log levels for LogEntry, each holding its android.util.Log priority.
 */
package unnamed;

import android.util.Log;

public enum LogLevel {
    ERROR(Log.ERROR);

    final int priority;

    LogLevel(int priority) {
        this.priority = priority;
    }
}
