package com.startapp.android.publish.adsCommon.reporting;

import android.content.Context;
import android.util.Log;

import com.startapp.common.utils.Logger;

/**
 * Stand-in for the ad SDK's error reporting backend (SDK internals and its server are not part of
 * this source): each report goes to the log as one line.
 */
public class ErrorReporter {

    private static final String TAG = "AdSdkReport";

    public static void report(Context context, ReportType type, String value, String details, String extra) {
        Logger.log(TAG, Log.WARN, type + " " + value + " " + details + " " + extra);
    }
}
