package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Dims views in night mode: a view gets the alpha of the night mask colour, or full alpha by day.
 */
public final class ImageStyles {
    private static float nightAlpha = 1.0F;

    public static void init(Context context) {
        int mask = context.getResources().getColor(com.facebook.core.R.color.normal_night_mask);
        nightAlpha = 1.0F - Color.alpha(mask) / 255.0F;
    }

    public static void applyNightMode(View view, boolean nightMode) {
        if (view != null) {
            view.setAlpha(nightMode ? nightAlpha : 1.0F);
        }
    }
}
