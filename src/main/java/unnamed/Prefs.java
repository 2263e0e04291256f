package unnamed;

import android.content.Context;

import com.valteto.app.ValteToApplication;

/**
 * Reads the app's settings, kept in their own preferences file.
 */
public final class Prefs {

    private static final String FILE_NAME = "settings";

    private Prefs() {
    }

    public static int getInt(String key, int defValue) {
        return ValteToApplication.mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getInt(key, defValue);
    }
}
