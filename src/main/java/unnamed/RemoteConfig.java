/*
 * Keeps one process-wide settings object, created on the first getInstance call from the
 * application context. The constructor reads each value once, filling in defaults, and writes the
 * full set back in one apply so that later reads of the file find every key. Values are not reread
 * afterwards, so changes saved to the file take effect only in a new process.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.valteto.ad.TipsTimeBean;
import com.valteto.app.ValteToApplication;

/**
 * The app's own settings for the tips screens: on or off, how often the scheduler may check,
 * the daily limits and the two time windows. Read from SharedPreferences; the defaults are
 * written there on the first load, so they are kept from then on.
 */
public class RemoteConfig {
    private static final String PREFS_NAME = "remote_config";
    private static final String KEY_ENABLED = "tips_enabled";
    private static final String KEY_INTERVAL_SECONDS = "tips_interval_seconds";
    private static final String KEY_FIRST_LIMIT = "tips_first_limit";
    private static final String KEY_SECOND_LIMIT = "tips_second_limit";
    private static final String KEY_THIRD_LIMIT = "tips_third_limit";
    private static final String KEY_FIRST_START = "tips_first_start";
    private static final String KEY_FIRST_END = "tips_first_end";
    private static final String KEY_SECOND_START = "tips_second_start";
    private static final String KEY_SECOND_END = "tips_second_end";

    private static RemoteConfig instance;

    /**
     * Callers can change these public fields, but such changes are not saved to the file.
     */
    public long intervalSeconds;
    public int firstLimit;
    public int secondLimit;
    public int thirdLimit;
    private boolean enabled;
    private TipsTimeBean firstTipsTime;
    private TipsTimeBean secondTipsTime;

    private RemoteConfig(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        enabled = prefs.getBoolean(KEY_ENABLED, true);
        // 30 * 60 gives a default of 1800 seconds, half an hour.
        intervalSeconds = prefs.getLong(KEY_INTERVAL_SECONDS, 30 * 60);
        // The three daily limits default to 2, 2 and 1.
        firstLimit = prefs.getInt(KEY_FIRST_LIMIT, 2);
        secondLimit = prefs.getInt(KEY_SECOND_LIMIT, 2);
        thirdLimit = prefs.getInt(KEY_THIRD_LIMIT, 1);
        // The first window defaults to 08:00 to 12:00 and the second to 18:00 to 22:00, each
        // stored as start and end strings.
        firstTipsTime = new TipsTimeBean(prefs.getString(KEY_FIRST_START, "08:00"),
                prefs.getString(KEY_FIRST_END, "12:00"));
        secondTipsTime = new TipsTimeBean(prefs.getString(KEY_SECOND_START, "18:00"),
                prefs.getString(KEY_SECOND_END, "22:00"));
        // The strings are written back through the bean's getStart and getEnd, so what is stored
        // is whatever the bean returns for them.
        prefs.edit()
                .putBoolean(KEY_ENABLED, enabled)
                .putLong(KEY_INTERVAL_SECONDS, intervalSeconds)
                .putInt(KEY_FIRST_LIMIT, firstLimit)
                .putInt(KEY_SECOND_LIMIT, secondLimit)
                .putInt(KEY_THIRD_LIMIT, thirdLimit)
                .putString(KEY_FIRST_START, firstTipsTime.getStart())
                .putString(KEY_FIRST_END, firstTipsTime.getEnd())
                .putString(KEY_SECOND_START, secondTipsTime.getStart())
                .putString(KEY_SECOND_END, secondTipsTime.getEnd())
                .apply();
    }

    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig(ValteToApplication.mContext);
        }
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public TipsTimeBean getFirstTipsTime() {
        return firstTipsTime;
    }

    public TipsTimeBean getSecondTipsTime() {
        return secondTipsTime;
    }
}
