package unnamed;

import android.content.Context;

/**
 * Whether the launcher may show the splash screen.
 */
public final class SplashConfig {

    private static final String KEY_SPLASH_ENABLED = "splash_enabled";

    private SplashConfig() {
    }

    public static boolean isEnabled(Context context) {
        return PrefsWriter.getBoolean(context, KEY_SPLASH_ENABLED, true);
    }
}
