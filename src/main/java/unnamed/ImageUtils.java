/*
 * Loads bitmaps by address for image views or callbacks. Every request goes through load. An empty
 * address fails at once, and a cached bitmap is returned on the caller's thread. Otherwise a
 * two-thread pool fetches the bitmap, from an android.resource address or over HTTP, caches it and
 * posts the result to the main thread. Views are tagged with their address, so a late result for
 * an earlier address is not shown.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.valteto.app.ValteToApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images (site icons, thumbnails) from their address in the background, with a small memory cache.
 */
public final class ImageUtils {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Bounded by bitmap bytes, not by count: 4 MiB holds about 104 icons of 100x100 pixels at 4
     * bytes per pixel (40000 bytes each).
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private ImageUtils() {
    }

    public static void loadImage(Context context, String url, ImageView view) {
        loadImage(context, url, view, 0);
    }

    /** Shows the placeholder (if any) and then the image once loaded. */
    public static void loadImage(Context context, final String url, final ImageView view, int placeholder) {
        // 0 means no placeholder, and the view keeps whatever it showed.
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        // The latest requested address wins: once a view is reused for another address, onLoaded
        // drops the result for the older one.
        view.setTag(R.id.image_utils_url, url);
        load(url, new Callback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                if (TextUtils.equals(url, (String) view.getTag(R.id.image_utils_url))) {
                    view.setImageBitmap(bitmap);
                }
            }

            // A failure leaves the placeholder or the previous image in place.
            @Override
            public void onFailed(Exception e) {
            }
        });
    }

    public static void loadBitmap(Context context, String url, final BitmapViewTarget target) {
        load(url, new Callback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                // The target gets null as its second value on both outcomes.
                target.onLoaded(bitmap, null);
            }

            @Override
            public void onFailed(Exception e) {
                target.onFailed(e, null);
            }
        });
    }

    private interface Callback {
        void onLoaded(Bitmap bitmap);

        void onFailed(Exception e);
    }

    private static void load(final String url, final Callback callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onFailed(new IOException("no image address"));
            return;
        }
        Bitmap cached = CACHE.get(url);
        // A hit calls back synchronously on the caller's thread and a miss calls back later on the
        // main thread, so callers must handle both.
        if (cached != null) {
            callback.onLoaded(cached);
            return;
        }
        EXECUTOR.submit(() -> {
            try {
                final Bitmap bitmap = fetch(url);
                // fetch never returns null, which LruCache.put would reject.
                CACHE.put(url, bitmap);
                MAIN.post(() -> callback.onLoaded(bitmap));
            } catch (final IOException | RuntimeException e) {
                MAIN.post(() -> callback.onFailed(e));
            }
        });
    }

    private static Bitmap fetch(String url) throws IOException {
        if (url.startsWith(ContentResolver.SCHEME_ANDROID_RESOURCE + ":")) {
            // an image of the app's own resources (e.g. a search engine's icon)
            try (InputStream in = ValteToApplication.mContext.getContentResolver().openInputStream(Uri.parse(url))) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    throw new IOException("not an image: " + url);
                }
                return bitmap;
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // A stream that does not decode gives null; it is turned into an IOException so that
            // the caller's onFailed runs.
            if (bitmap == null) {
                throw new IOException("not an image: " + url);
            }
            return bitmap;
        } finally {
            // Disconnects after reading, on success or failure.
            connection.disconnect();
        }
    }
}
