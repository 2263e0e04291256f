/*
 * Starts defPackage's MainActivity with a view action. The launch type goes in as an extra and the
 * value, when present, goes in as data.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import defPackage.MainActivity;

/**
 * Opens what a launch hands over (a url) in the main screen.
 */
public final class LaunchHandler {

    private static final String EXTRA_LAUNCH_TYPE = "launch_type";

    private LaunchHandler() {
    }

    public static void handle(Activity activity, String type, String value) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        // A null or empty value starts the screen with no data, only the type.
        if (!TextUtils.isEmpty(value)) {
            intent.setData(Uri.parse(value));
        }
        // The type is added even when it is null.
        intent.putExtra(EXTRA_LAUNCH_TYPE, type);
        activity.startActivity(intent);
    }
}
