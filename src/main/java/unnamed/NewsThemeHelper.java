/*
 * Chooses theme colours for news rows from flags, checked in a fixed order of precedence. "Bright"
 * and "light" are the picture themes and are treated the same way. Every method takes its view and
 * sets its colour or background directly.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteto.app.R;

// Colours of the news rows for the night, picture (bright / light) and default themes.
public final class NewsThemeHelper {
    private NewsThemeHelper() {
    }

    /**
     * Precedence is read, then night, then bright or light, then default. For example, read with
     * night still gives the read colour.
     */
    public static void applyTitleColor(Context context, TextView view, boolean bright, boolean light,
                                       boolean night, boolean read) {
        int color;
        if (read) {
            color = R.color.news_read_text_color;
        } else if (night) {
            color = R.color.night_main_text_color;
        } else if (bright || light) {
            // Picture themes use the default theme's background colour for the title text.
            color = R.color.def_theme_bg_color;
        } else {
            color = R.color.def_theme_main_text_color;
        }
        view.setTextColor(context.getResources().getColor(color));
    }

    /**
     * Same order as the title colour, but without a read state.
     */
    public static void applySourceColor(Context context, TextView view, boolean bright, boolean light,
                                        boolean night) {
        int color;
        if (night) {
            color = R.color.news_night_source_color;
        } else if (bright || light) {
            color = R.color.def_theme_bg_color;
        } else {
            color = R.color.news_source_color;
        }
        view.setTextColor(context.getResources().getColor(color));
    }

    // The compact home page shows rows without a card of their own.
    public static void applyContentBackground(View view, boolean night, boolean compact, boolean bright,
                                              boolean light) {
        // Compact comes first: resource 0 removes the background even at night.
        if (compact) {
            view.setBackgroundResource(0);
        } else if (night) {
            view.setBackgroundResource(R.color.news_night_item_bg);
        } else if (bright || light) {
            view.setBackgroundResource(R.color.news_translucent_bg);
        } else {
            view.setBackgroundResource(R.color.news_item_bg);
        }
    }

    /**
     * The empty-list view uses the same background rules as the rows.
     */
    public static void applyEmptyViewTheme(TextView view, boolean night, boolean compact, boolean bright,
                                           boolean light) {
        applyContentBackground(view, night, compact, bright, light);
    }

    public static void applyImageNight(ImageView view, boolean night) {
        // At night pictures are drawn at 60% opacity to dim them; otherwise they are fully opaque.
        view.setAlpha(night ? 0.6f : 1f);
    }
}
