/*
 * Small view helpers. Screen width and toasts are delegated to DialogUtils, and removeFromParent
 * detaches a view only when its parent is a ViewGroup. showPlainScreen replaces an activity's
 * content with one padded TextView.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

/**
 * Small view helpers.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static int getScreenWidth(Context context) {
        return DialogUtils.getScreenWidth(context);
    }

    public static void removeFromParent(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    public static void showToast(Context context, String text) {
        DialogUtils.showToast(context, text);
    }

    /** Content of a plain screen: its title, then what its intent handed it. */
    public static void showPlainScreen(Activity activity, int titleId) {
        StringBuilder text = new StringBuilder(activity.getString(titleId));
        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                // Each extra goes on its own line as key: value, so a title plus extras a=1 and
                // b=x reads as three lines, in the order keySet gives the keys.
                text.append('\n').append(key).append(": ").append(extras.get(key));
            }
        }
        TextView view = new TextView(activity);
        // Padding is given in pixels, not density-independent units.
        view.setPadding(32, 32, 32, 32);
        view.setText(text);
        activity.setContentView(view);
    }
}
