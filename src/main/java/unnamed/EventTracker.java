package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

/**
 * Usage events of the app's screens. Events go to the log (there is no analytics backend here);
 * bundle events go through {@link AnalyticsLogger}.
 */
public final class EventTracker {

    private static final String TAG = "EventTracker";
    private static EventTracker instance;

    private EventTracker() {
    }

    public static synchronized EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    private static void log(String kind, Object... params) {
        StringBuilder sb = new StringBuilder(kind);
        for (Object param : params) {
            sb.append(' ').append(param);
        }
        Log.i(TAG, sb.toString());
    }

    /** Whether a url may go into an event: only web addresses, never local files or data. */
    public static boolean shouldReportUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static void report(int actionId, Bundle params) {
        AnalyticsLogger.getInstance().logEvent(actionId, params);
    }

    public static void logBundleEvent(int actionId, Bundle params) {
        report(actionId, params);
    }

    public static void trackEvent(int actionId, Bundle params) {
        report(actionId, params);
    }

    public static void trackEvent(String event, String action, String value) {
        log(event, action, value);
    }

    public static void track(String event) {
        log(event);
    }

    public static void track(String event, String value) {
        log(event, value);
    }

    public static void logEvent(String event, String value) {
        log(event, value);
    }

    public static void logSimpleEvent(String event) {
        log(event);
    }

    public static void logUiEvent(String event, String action) {
        log(event, action);
    }

    public static void logDuration(String event, String path, long duration) {
        log(event, path, duration);
    }

    public static void logFileEvent(String event, String extension) {
        log(event, extension);
    }

    public static void logFileAction(String event, String extension, String action) {
        log(event, extension, action);
    }

    public static void logPromoClosed(String event, String action) {
        log(event, action);
    }

    public static void logQualityDialogClosed(String event, String action, String language) {
        log(event, action, language);
    }

    public static void logQualitySelected(String event, String fileName, String label, String language, String format) {
        log(event, fileName, label, language, format);
    }

    public static void reportClick(String event, String url, String action) {
        log(event, shouldReportUrl(url) ? url : "", action);
    }

    public static void trackClick(String event, String action) {
        log(event, action);
    }

    public static void trackAdBlocked(String event) {
        log(event);
    }

    public static void trackDeleteCancel(String event, String action, String value) {
        log(event, action, value);
    }

    public static void trackDeleteConfirm(String event, String action, String value, String checked) {
        log(event, action, value, checked);
    }

    public static void trackGuideClick(String event, String page) {
        log(event, page);
    }

    public static void trackGuidePage(String event, String page) {
        log(event, page);
    }

    public static void trackLaunch(String event) {
        log(event);
    }

    public static void trackLoadError(String event, String description, String url, String network, int errorCode) {
        log(event, description, url, network, errorCode);
    }

    public static void trackLoadTime(String event, long time, String url, String progress, String speed) {
        log(event, time, url, progress, speed);
    }

    public static void trackNetworkDialog(String event, String url, String action) {
        log(event, url, action);
    }

    public static void trackNewsClick(String event, String action, String sessionId, String time) {
        log(event, action, sessionId, time);
    }

    public static void trackNewsClose(String event, String sessionId, String time) {
        log(event, sessionId, time);
    }

    public static void trackNewsShow(String event, String sessionId, String time) {
        log(event, sessionId, time);
    }

    public static void trackOpenWith(String event, String mimeType, String status) {
        log(event, mimeType, status);
    }

    public static void trackPageView(String event, String url) {
        log(event, url);
    }

    public static void trackPrompt(String event, String value) {
        log(event, value);
    }

    public static void trackResultClick(String event, String action) {
        log(event, action);
    }

    public static void trackResultShow(String event, String action) {
        log(event, action);
    }

    public static void trackStatus(String event, String path, String title) {
        log(event, path, title);
    }

    public static void trackStayDuration(String event, long duration, long sinceLastExit, String orientation) {
        log(event, duration, sinceLastExit, orientation);
    }
}
