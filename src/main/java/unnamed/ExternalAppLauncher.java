/*
 * Opens a URL in one fixed external app, but only when the network is up; the return value tells
 * whether the activity could be started.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velsania.incubator.data.net.NetworkUtils;

public final class ExternalAppLauncher {
    private static final String TAG = StringDecoder.decode("");

    public static boolean openInExternalApp(Context context, String url) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            try {
                Intent intent = new Intent(StringDecoder.decode(""), Uri.parse(url));
                intent.setPackage(StringDecoder.decode(""));
                // Needed because the context may not be an Activity, and starting an activity from
                // such a context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // Only an Activity can override its pending transition, so other contexts start
                // without the custom animation.
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(2130772018, 2130772019);
                }
                return true;
            } catch (Exception ignored) {
                return false;
            }
        } else {
            return false;
        }
    }
}
