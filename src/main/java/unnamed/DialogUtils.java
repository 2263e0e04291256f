/*
 * Static helpers used across screens: dialog show and dismiss that ignore null, short and timed
 * toasts, dp-to-pixel conversion and screen metrics, a script that rewrites a WebView page's
 * viewport, and Canvas compositing that centres, masks or rounds bitmaps and averages their
 * colour. Several public methods are aliases that delegate to one implementation, so behaviour
 * changes belong in the implementing method. Every helper reads the given Context's resources at
 * call time, so results follow the current orientation and density.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.webkit.WebView;
import android.widget.Toast;

/**
 * Helpers for dialogs, toasts, screen sizes and icon bitmaps.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    // ---- dialogs and toasts

    public static void show(Dialog dialog) {
        // A null dialog is ignored and an already visible one is skipped, so repeated calls show
        // it once.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Alias of show(Dialog); dismissDialog, dp2px and showToastWithDuration pair with their
     * targets the same way.
     */
    public static void showDialog(Dialog dialog) {
        show(dialog);
    }

    public static void dismiss(Dialog dialog) {
        // Dismisses only a dialog that exists and is currently showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void dismissDialog(Dialog dialog) {
        dismiss(dialog);
    }

    /**
     * Toast overload of show, the same as showToast with a short duration.
     */
    public static void show(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void showToastWithDuration(Context context, CharSequence text, int duration) {
        showToast(context, text, duration);
    }

    // ---- sizes

    public static int dpToPx(Context context, float dp) {
        // applyDimension scales by density; adding 0.5 before the cast rounds positive values to
        // nearest, e.g. 10 dp at density 2.625 gives 26.25 + 0.5 = 26.75, truncated to 26.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Gives the same value as getScreenWidth.
     */
    public static int getDisplayWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Width of the centred content column: the screen width, or two thirds of the height in landscape. */
    public static int contentWidth(Context context) {
        // Example: in landscape with a height of 1080 px the column is 1080 * 2 / 3 = 720 px; the
        // integer division truncates.
        return isLandscape(context) ? getScreenHeight(context) * 2 / 3 : getScreenWidth(context);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimension by name; the id is 0 when it is absent, and then 24 dp
        // is the fallback.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : dpToPx(context, 24f);
    }

    /** Sets the page's viewport to the given size in pixels, so a page that fixed its own width fits the screen. */
    public static void resizeViewport(WebView webView, int width, int height) {
        float density = webView.getResources().getDisplayMetrics().density;
        // Pixels become CSS pixels by dividing by density, e.g. 1080 px at density 3 gives
        // width=360; the cast truncates.
        int cssWidth = (int) (width / density);
        int cssHeight = (int) (height / density);
        // Wide viewport and overview mode make the page's viewport meta tag take effect.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // The script reuses the page's viewport meta element or appends a new one to head (or the
        // root element) and overwrites its content; it acts on whatever page is loaded now, and
        // its result is ignored.
        webView.evaluateJavascript("(function(){var m=document.querySelector('meta[name=viewport]');"
                + "if(!m){m=document.createElement('meta');m.name='viewport';"
                + "(document.head||document.documentElement).appendChild(m);}"
                + "m.content='width=" + cssWidth + ",height=" + cssHeight + "';})();", null);
    }

    // ---- bitmaps

    /** Draws the icon centred on the background (e.g. a shadowed tile). */
    public static Bitmap overlay(Bitmap background, Bitmap icon) {
        // The result takes the background's size; the icon is drawn over it unscaled.
        Bitmap result = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(background, 0f, 0f, null);
        // Centre offsets: a 100x100 background and a 60x40 icon give left 20 and top 30; an icon
        // larger than the background gets negative offsets and is clipped.
        int left = (background.getWidth() - icon.getWidth()) / 2;
        int top = (background.getHeight() - icon.getHeight()) / 2;
        canvas.drawBitmap(icon, left, top, null);
        return result;
    }

    /** Scales the source to the mask's size and keeps it only where the mask is opaque. */
    public static Bitmap maskBitmap(Bitmap source, Bitmap mask) {
        int width = mask.getWidth();
        int height = mask.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // Drawing the mask first gives the canvas the alpha that SRC_IN then keeps: the source
        // shows only where the mask has coverage, at the mask's alpha.
        canvas.drawBitmap(mask, 0f, 0f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The whole source is stretched into the mask's bounds, with bitmap filtering from the
        // paint.
        canvas.drawBitmap(source, new Rect(0, 0, source.getWidth(), source.getHeight()),
                new Rect(0, 0, width, height), paint);
        return result;
    }

    public static Bitmap getRoundedBitmap(Bitmap bitmap, int radius) {
        // Same technique as maskBitmap, but the mask is an antialiased rounded rectangle of the
        // bitmap's own size, with the radius in pixels.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF rect = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0f, 0f, paint);
        return result;
    }

    /**
     * Average colour of the bitmap's opaque pixels: {colour, 1 if that colour is near white else 0}.
     */
    public static int[] dominantColor(Bitmap bitmap) {
        // Channel sums are long because at up to 255 per pixel an int total would overflow past
        // about 8.4 million pixels.
        long red = 0;
        long green = 0;
        long blue = 0;
        long count = 0;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // Reads every pixel row by row, with a stride equal to the width.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pixel : pixels) {
            // Pixels under half opacity are left out of the average.
            if (Color.alpha(pixel) < 128) {
                continue;
            }
            red += Color.red(pixel);
            green += Color.green(pixel);
            blue += Color.blue(pixel);
            count++;
        }
        if (count == 0) {
            // With no counted pixel, the colour slot is -1, which as a colour int is opaque white,
            // and the flag is 0.
            return new int[]{-1, 0};
        }
        int r = (int) (red / count);
        int g = (int) (green / count);
        int b = (int) (blue / count);
        // Near white means every averaged channel is above 230; e.g. (240, 235, 231) sets the
        // flag, (240, 229, 250) does not.
        boolean white = r > 230 && g > 230 && b > 230;
        return new int[]{Color.rgb(r, g, b), white ? 1 : 0};
    }
}
