/*
 * Keeps per-key integer counters and last-update timestamps in one private SharedPreferences file;
 * increment raises a counter and stamps its time key in a single edit.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 广告展示计数：按键记录展示次数，并记下最近一次展示的时间。
 */
public final class CounterStore {
    private static final String PREF_NAME = "ad_show_counts";

    private CounterStore() {
    }

    public static int getCount(Context context, String countKey) {
        return prefs(context).getInt(countKey, 0);
    }

    public static void increment(Context context, String countKey, String timeKey) {
        SharedPreferences prefs = prefs(context);
        // Reads and then writes with an asynchronous apply; an absent key counts from 0, so the
        // first call stores 1.
        prefs.edit().putInt(countKey, prefs.getInt(countKey, 0) + 1).putLong(timeKey, System.currentTimeMillis()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
