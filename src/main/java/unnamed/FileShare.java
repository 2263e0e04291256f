package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares a file's URI through the system chooser.
 */
public final class FileShare {
    private final Activity activity;
    private final Intent intent;
    private final String title;

    public static final class Builder {
        private final Activity activity;
        public String action;
        public Uri uri;
        public String title;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public FileShare build() {
            Intent intent = new Intent(action);
            String type = uri == null ? null : activity.getContentResolver().getType(uri);
            intent.setType(type == null ? "*/*" : type);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return new FileShare(activity, intent, title);
        }
    }

    private FileShare(Activity activity, Intent intent, String title) {
        this.activity = activity;
        this.intent = intent;
        this.title = title;
    }

    public void show() {
        try {
            activity.startActivity(Intent.createChooser(intent, title));
        } catch (ActivityNotFoundException e) {
        }
    }
}
