package com.startapp.common.utils;

import android.util.Log;

/**
 * Stand-in for the ad SDK's logger (SDK internals are not part of this source): writes to the
 * Android log at the given priority (android.util.Log levels: 3 debug, 5 warn, ...).
 */
public class Logger {

    private static final String DEFAULT_TAG = "AdSdk";

    public static void log(String tag, int level, String msg) {
        Log.println(level, tag, msg);
    }

    public static void log(int level, String msg) {
        log(DEFAULT_TAG, level, msg);
    }

    public static void log(String tag, int level, String msg, Throwable th) {
        log(tag, level, msg + '\n' + Log.getStackTraceString(th));
    }
}
