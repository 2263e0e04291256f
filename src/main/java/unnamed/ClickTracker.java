package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class ClickTracker {
    private static final String PREFS_NAME = "news_clicks";
    private static final String KEY_COUNT = "count";

    private ClickTracker() {
    }

    // Counts a news item opened from the home page, kept across starts.
    public static void onItemClick(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int count = prefs.getInt(KEY_COUNT, 0) + 1;
        prefs.edit().putInt(KEY_COUNT, count).apply();
        StatsLogger.log("news_center", "item_click", String.valueOf(count));
    }
}
