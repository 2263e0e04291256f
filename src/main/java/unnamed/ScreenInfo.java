package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes the home page views lay out with; init(Context) reads them for the current orientation.
 */
public final class ScreenInfo {
    public static int width;
    public static int statusBarHeight;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        statusBarHeight = DialogUtils.getStatusBarHeight(context);
    }
}
