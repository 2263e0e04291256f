package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the ad SDK's stored preferences (SDK internals are not part of this source):
 * values kept in the app's own SharedPreferences file for the ad SDK.
 */
public class AdPreferences {

    private static final String PREFS_NAME = "ad_sdk_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static Boolean getBoolean(Context context, String key, Boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, Boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
