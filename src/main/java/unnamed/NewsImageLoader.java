/*
 * Starts each picture load by resetting the view and tagging it with the URL. The bitmap is then
 * fetched and decoded on a small shared pool and posted back to the view. It is shown only if the
 * view's tag still matches the URL.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Loads news pictures from their URL off the main thread into an ImageView.
public final class NewsImageLoader {
    /**
     * Two worker threads shared by all loads, so no more than two downloads run at once.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    private NewsImageLoader() {
    }

    /**
     * Shows the placeholder resource while loading and keeps it if the load fails; loadImage
     * instead leaves the view empty.
     */
    public static void loadIcon(Context context, String url, int placeholder, ImageView view) {
        view.setImageResource(placeholder);
        load(url, view);
    }

    public static void loadImage(Context context, String url, ImageView view) {
        view.setImageDrawable(null);
        load(url, view);
    }

    private static void load(final String url, final ImageView view) {
        // The tag is set before the empty check, so even an empty URL makes a pending load for the
        // view's previous URL stop matching and not overwrite it.
        view.setTag(url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Downloads on every call; nothing is cached. decodeStream gives null for data it
                // cannot decode, and then the view is left as it is.
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // the view may show another item by now
                            if (bitmap != null && url.equals(view.getTag())) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (IOException e) {
                    // A failed download only prints the trace and leaves the placeholder or empty
                    // image in place.
                    e.printStackTrace();
                }
            }
        });
    }
}
