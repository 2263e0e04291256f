/*
 * Wraps one private preferences file that holds the chosen engine name, plus the auto-switch flag
 * and its engine. The single instance is created on the first getInstance call and reused after
 * that. Writes use apply, so they return at once and reach disk in the background.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the chosen search engine and the auto-switch setting in the app's preferences.
 */
public final class SearchEngineStore {
    private static final String PREFS = "search_engine";
    private static final String KEY_CURRENT = "current_engine";
    private static final String KEY_AUTO_SWITCH = "auto_switch";
    private static final String KEY_AUTO_SWITCH_ENGINE = "auto_switch_engine";
    private static SearchEngineStore instance;
    private final SharedPreferences prefs;

    private SearchEngineStore(Context context) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized SearchEngineStore getInstance(Context context) {
        if (instance == null) {
            // Built from the application context, so the singleton never holds on to the caller's
            // activity.
            instance = new SearchEngineStore(context.getApplicationContext());
        }
        return instance;
    }

    public String getCurrentEngine() {
        // Null until setCurrentEngine has been called.
        return this.prefs.getString(KEY_CURRENT, null);
    }

    public void setCurrentEngine(String name) {
        this.prefs.edit().putString(KEY_CURRENT, name).apply();
    }

    public boolean isAutoSwitch() {
        return this.prefs.getBoolean(KEY_AUTO_SWITCH, false);
    }

    public void setAutoSwitch(boolean autoSwitch, String engine) {
        this.prefs.edit().putBoolean(KEY_AUTO_SWITCH, autoSwitch).putString(KEY_AUTO_SWITCH_ENGINE, engine).apply();
    }
}
