package unnamed;

import com.valteto.app.ValteToApplication;

/**
 * Reads the app's default preferences through the application context.
 */
public final class Prefs {

    private Prefs() {
    }

    public static int getInt(String key, int defValue) {
        return PrefsWriter.getInt(ValteToApplication.mContext, key, defValue);
    }
}
