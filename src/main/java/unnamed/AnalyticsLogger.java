package unnamed;

import android.os.Bundle;
import android.util.Log;

/**
 * Analytics logger: writes each event (its number and data) to the log under the logger's name.
 * A logger may have a backup logger (its delegate) that events can be sent to as well.
 */
public final class AnalyticsLogger {

    private static final String DEFAULT_NAME = "Analytics";
    private static AnalyticsLogger instance;

    private final String name;
    private AnalyticsLogger delegate;

    private AnalyticsLogger(String name) {
        this.name = name;
    }

    public static synchronized AnalyticsLogger getInstance() {
        if (instance == null) {
            instance = new AnalyticsLogger(DEFAULT_NAME);
        }
        return instance;
    }

    public static AnalyticsLogger get(String name) {
        return new AnalyticsLogger(name);
    }

    public synchronized AnalyticsLogger getDelegate() {
        if (delegate == null) {
            delegate = new AnalyticsLogger(name + "-backup");
        }
        return delegate;
    }

    public void logEvent(int actionId, Bundle data) {
        Log.i(name, "event " + actionId + " " + (data == null ? "{}" : bundleText(data)));
    }

    static String bundleText(Bundle data) {
        StringBuilder sb = new StringBuilder("{");
        for (String key : data.keySet()) {
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(key).append('=').append(data.get(key));
        }
        return sb.append('}').toString();
    }
}
