package unnamed;

import android.content.res.Configuration;
import android.content.res.Resources;

public final class DeviceUtils {
    /** Whether the device's UI is in night mode. */
    public static boolean isNightMode() {
        int uiMode = Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return uiMode == Configuration.UI_MODE_NIGHT_YES;
    }
}
