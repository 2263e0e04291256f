/*
 * Counts visits per page number in a private preferences file, one integer for each page, through
 * one shared instance.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the visits of each page of the app.
 */
public final class PageCounter {
    private static PageCounter instance;
    private final SharedPreferences prefs;

    private PageCounter(Context context) {
        // The application context keeps the lasting instance from holding on to an activity.
        prefs = context.getApplicationContext().getSharedPreferences("page_counter", Context.MODE_PRIVATE);
    }

    public static synchronized PageCounter getInstance(Context context) {
        if (instance == null) {
            instance = new PageCounter(context);
        }
        return instance;
    }

    public void markPage(int page) {
        String key = "page_" + page;
        // Page 3 uses the key page_3, and its first mark stores 1.
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }
}
