/*
 * Holds app-wide settings and counters in one lazily made instance on the application context. The
 * constructor reads only the help flag, the last exit time and the blocked ad total from the
 * app_config file; the other public flags start at their field values. Each setter changes the
 * field first and then queues the write with apply(), so readers of the instance see the new value
 * at once.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.valteto.app.ValteToApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's settings and state shared by all screens (one instance, on the application context),
 * kept in its own preferences file ({@link #prefs}).
 */
public final class AppConfig {

    private static final String PREFS_NAME = "app_config";
    private static final String KEY_HELP_NEW = "app_config_help_new";
    private static final String KEY_LAST_EXIT_TIME = "app_config_last_exit_time";
    private static final String KEY_BLOCKED_AD_COUNT = "app_config_blocked_ad_count";
    /**
     * Prefix of the per-day ad count keys; the date is appended as yyyyMMdd.
     */
    private static final String KEY_BLOCKED_ADS_DAY = "app_config_blocked_ads_";
    /**
     * Prefix of per-item flags; the item id is appended, so id 42 gives app_config_item_flag_42.
     */
    private static final String KEY_ITEM_FLAG = "app_config_item_flag_";

    private static AppConfig instance;

    public Context context;
    public SharedPreferences prefs;

    public boolean showGuide = true;
    public boolean fullScreen;
    public boolean nightMode;
    public boolean noImageMode;
    public boolean forceZoom;
    public boolean customUserAgent;
    public boolean hotSiteEnabled = true;
    public boolean showNetworkDialog = true;
    public boolean adBlockEnabled = true;
    public boolean adBlockToastEnabled = true;
    public int adBlockToastCount;
    public long blockedAdCount;
    public long lastExitTime;
    private boolean helpNew;

    private AppConfig(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.helpNew = prefs.getBoolean(KEY_HELP_NEW, true);
        this.lastExitTime = prefs.getLong(KEY_LAST_EXIT_TIME, 0L);
        this.blockedAdCount = prefs.getLong(KEY_BLOCKED_AD_COUNT, 0L);
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            // ValteToApplication.mContext must already be set when this first runs; the instance
            // then keeps that context.
            instance = new AppConfig(ValteToApplication.mContext);
        }
        return instance;
    }

    public void setLastExitTime(long time) {
        lastExitTime = time;
        prefs.edit().putLong(KEY_LAST_EXIT_TIME, time).apply();
    }

    public boolean isHelpNew() {
        return helpNew;
    }

    public void setHelpNew(boolean isNew) {
        helpNew = isNew;
        prefs.edit().putBoolean(KEY_HELP_NEW, isNew).apply();
    }

    /** Marks or unmarks a downloaded item (by its id), e.g. as not opened yet. */
    public void setItemFlag(long id, boolean flag) {
        prefs.edit().putBoolean(KEY_ITEM_FLAG + id, flag).apply();
    }

    public void setBlockedAdCount(Context context, long count) {
        blockedAdCount = count;
        // Writes through the given context to the same app_config file that prefs reads.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putLong(KEY_BLOCKED_AD_COUNT, count).apply();
    }

    /** Adds blocked ads to today's count. */
    public static void recordBlockedAds(Context context, int count) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Today's date in the device time zone picks the key, so each day counts separately.
        String key = KEY_BLOCKED_ADS_DAY + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        // Adds to the day's stored total, starting from 0: with 5 stored, a count of 3 gives 8.
        // The instance's blockedAdCount is not changed here.
        sp.edit().putLong(key, sp.getLong(key, 0L) + count).apply();
    }
}
