/*
 * Starts the main screen with a view intent for an address; a null activity or a null address does
 * nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import defPackage.MainActivity;

/**
 * Opens an address in the main screen's browser tab.
 */
public final class LinkOpener {
    public static void open(Activity activity, String url, boolean newTask) {
        if (activity == null || url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url), activity, MainActivity.class);
        // With newTask set, the main screen is started in a new task.
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }
}
