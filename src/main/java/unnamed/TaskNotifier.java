package unnamed;

import android.app.Activity;
import android.widget.Toast;

/**
 * Tells the user a download went straight into the media folder.
 */
public final class TaskNotifier {
    private final Activity activity;

    public TaskNotifier(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        if (activity != null) {
            Toast.makeText(activity, R.string.download_moved_done, Toast.LENGTH_SHORT).show();
        }
    }
}
