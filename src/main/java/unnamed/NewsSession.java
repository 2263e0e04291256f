/*
 * Holds one NewsSession per process, with a random session id and the news last loaded. The show
 * time and show count are stored in SharedPreferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

// The news list's session: an id, the news loaded in it, and when and how often the list was shown.
public final class NewsSession {
    private static final String PREFS_NAME = "news_session";
    private static final String KEY_LAST_SHOW_TIME = "last_show_time";
    private static final String KEY_SHOW_COUNT = "show_count";

    private static NewsSession instance;
    private static SharedPreferences prefs;

    /**
     * Made once with the single instance, so it stays the same for the life of the process.
     */
    public final String sessionId = UUID.randomUUID().toString();
    public final List<NewsItem> cachedNews = new ArrayList<>();

    private NewsSession() {
    }

    public static synchronized NewsSession getInstance(Context context) {
        if (instance == null) {
            instance = new NewsSession();
        }
        // Set on every call, not only the first. The static getters and setters below use prefs,
        // so getInstance must have run before them or they throw a NullPointerException.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return instance;
    }

    public static void setLastShowTime(long time) {
        // apply writes asynchronously, so the value may reach disk after this returns.
        prefs.edit().putLong(KEY_LAST_SHOW_TIME, time).apply();
    }

    public static int getShowCount() {
        // Returns 0 until a count has been stored.
        return prefs.getInt(KEY_SHOW_COUNT, 0);
    }

    public static void setShowCount(int count) {
        prefs.edit().putInt(KEY_SHOW_COUNT, count).apply();
    }
}
