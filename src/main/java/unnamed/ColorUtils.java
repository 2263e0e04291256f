/*
 * Static helpers: a shared number formatter capped at two fraction digits, a parser that packs an
 * eight-digit hex string with the alpha part first into a color int, and a switch for one window
 * flag bit.
 */
package unnamed;

import android.text.TextUtils;
import android.view.Window;

import java.text.NumberFormat;

public final class ColorUtils {
    public static final String DEFAULT_STRING = StringDecoder.decode("");
    private static final String TAG = StringDecoder.decode("");
    public static final NumberFormat percentFormat;

    static {
        // Uses the default locale's format, so the separator depends on the locale; 1.23456 prints
        // as 1.23 in an English locale.
        percentFormat = NumberFormat.getInstance();
        percentFormat.setMaximumFractionDigits(2);
    }

    // Parses an eight-digit hex color with the alpha part first
    public static int parseColorValue(String hexColor, long colorValue) {
        try {
            if (!TextUtils.isEmpty(hexColor) && hexColor.length() == 8) {
                String alpha = hexColor.substring(0, 2);
                // The last six digits form the low 24 bits and the alpha digits are shifted into
                // bits 24 to 31, so "80FF0000" gives 0x80FF0000, which the int cast turns
                // negative.
                colorValue = Long.parseLong(hexColor.substring(2), 16);
                colorValue |= Long.parseLong(alpha, 16) << 24;
            }
        } catch (Throwable th) {
        }
        // Any other length, or a tail that is not valid hex, returns the caller's fallback value
        // cut to its low 32 bits.
        return (int) colorValue;
    }

    /**
     * Passing the same bit as value and mask sets only that flag, and clearFlags removes only it,
     * so other window flags are kept.
     */
    public static void setFullScreen(Window window, boolean fullScreen) {
        if (fullScreen) {
            window.setFlags(1024, 1024);
        } else {
            window.clearFlags(1024);
        }
    }
}
