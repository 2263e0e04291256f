/*
 * Holds one lazily created settings object per process, and blockedCount is loaded from the
 * default preferences once, when the instance is made.
 */
package unnamed;

import android.content.Context;

import com.valteto.app.ValteToApplication;

// The privacy blocking setting (on by default, for incognito tabs) and the count of requests it has blocked.
public final class PrivacySettings
{

    public static final String blockedCountKey = "privacy_blocked_count";
    static final String BLOCKING_KEY = "privacy_blocking_enabled";
    static final String DISABLED_LISTS_KEY = "privacy_disabled_lists";
    private static PrivacySettings instance;

    public final Context context;
    /**
     * Starts at 0 when nothing has been saved.
     */
    public int blockedCount;

    private PrivacySettings(Context context)
    {
        this.context = context;
        blockedCount = PrefsWriter.getInt(context, blockedCountKey, 0);
    }

    public static synchronized PrivacySettings getInstance()
    {
        if(instance == null)
            instance = new PrivacySettings(ValteToApplication.mContext);
        return instance;
    }

    public boolean isBlockingEnabled(boolean incognito)
    {
        // The incognito check comes first, so the preference is read only for incognito tabs.
        return incognito && PrefsWriter.getBoolean(context, BLOCKING_KEY, true);
    }
}
