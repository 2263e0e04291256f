package unnamed;

import android.content.Context;

public final class SettingsApplier {
    public static final String PREFS_NAME = "news_detail";
    public static final String KEY_TEXT_ZOOM = "text_zoom";

    private SettingsApplier() {
    }

    // Applies the text size level (3 = normal, one step = 25%) to the news detail screen.
    public static void apply(Context context, int level) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putInt(KEY_TEXT_ZOOM, 100 + (level - 3) * 25).apply();
    }
}
