package unnamed;

import android.os.Bundle;
import android.util.Log;

/**
 * Analytics logger: writes each event (its number and data) to the log under the logger's name.
 * A logger may have a backup logger (its delegate) that events can be sent to as well.
 */
public final class Logger2 {

    private static final String DEFAULT_NAME = "Analytics";
    private static Logger2 instance;

    private final String name;
    private Logger2 delegate;

    private Logger2(String name) {
        this.name = name;
    }

    public static synchronized Logger2 getInstance() {
        if (instance == null) {
            instance = new Logger2(DEFAULT_NAME);
        }
        return instance;
    }

    public static Logger2 get(String name) {
        return new Logger2(name);
    }

    public synchronized Logger2 getDelegate() {
        if (delegate == null) {
            delegate = new Logger2(name + "-backup");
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
