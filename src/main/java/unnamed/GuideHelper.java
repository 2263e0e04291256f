package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * A one-time hint on how to use the downloads list, shown the first time it has rows.
 */
public final class GuideHelper {
    static final String KEY_SHOWN = "download_guide_shown";

    public static boolean needShow(Context context) {
        return !PrefsWriter.getBoolean(context, KEY_SHOWN, false);
    }

    public static void show(Context context) {
        PrefsWriter.putBoolean(context, KEY_SHOWN, true);
        Toast.makeText(context, R.string.download_guide_hint, Toast.LENGTH_LONG).show();
    }
}
