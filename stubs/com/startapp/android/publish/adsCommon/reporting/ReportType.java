package com.startapp.android.publish.adsCommon.reporting;

/**
 * Stand-in for the ad SDK's error report kinds (SDK internals are not part of this source);
 * each kind has its own preference key to remember that it was reported.
 */
public enum ReportType {
    EXCEPTION,
    NO_ADVERTISING_ID;

    public String getKey() {
        return "reported_" + name().toLowerCase(java.util.Locale.US);
    }
}
