/*
 * Serves two uses with separate state. The shared instance from getInstance applies currentTheme's
 * colours to views and the status bar. With no theme or the default theme, most of its painters do
 * nothing, but tintIcon clears any tint and applyBarStyle still sets the night alpha. An instance
 * made with the public constructor owns a single-thread executor and a main-looper handler. Its
 * loadSize and ThumbnailTask do network or media work on the executor and report to listener
 * through handler messages.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteto.bean.ThemeBaseInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Two jobs under one name:
 * <ul>
 * <li>the shared instance ({@link #getInstance}) paints screens in the current theme
 * ({@link #currentTheme}; none chosen means the default look);</li>
 * <li>an own instance ({@code new ImageLoader()}) loads, in the background, the sizes and a
 * thumbnail of a page's videos and reports them to its {@link #listener} on the main thread.</li>
 * </ul>
 */
public final class ImageLoader {

    /**
     * Message codes sent from the worker thread to handler, whose switch passes each one to a
     * single listener method.
     */
    private static final int MSG_SIZE_LOADED = 1;
    private static final int MSG_THUMBNAIL_LOADED = 2;
    private static final int MSG_FINISHED = 3;

    /**
     * Created by the first getInstance call; the context given to later calls is ignored.
     */
    private static ImageLoader instance;

    // ---- theme

    public ThemeBaseInfo currentTheme;
    private Context context;

    // ---- video sizes and thumbnails

    public LoadListener listener;
    /**
     * One thread, so queued size lookups run one at a time in the order they were submitted.
     */
    public ExecutorService executor;
    public Handler handler;

    public interface LoadListener {
        void onFinished();

        void onThumbnailLoaded(Bitmap bitmap);

        void onSizeLoaded(VideoSource item, int index);
    }

    public ImageLoader() {
        executor = Executors.newSingleThreadExecutor();
        // Bound to the main looper, so every listener method runs on the main thread; a message
        // that arrives while listener is null is dropped.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (listener == null) {
                    return;
                }
                switch (msg.what) {
                    case MSG_SIZE_LOADED:
                        listener.onSizeLoaded((VideoSource) msg.obj, msg.arg1);
                        break;
                    case MSG_THUMBNAIL_LOADED:
                        listener.onThumbnailLoaded((Bitmap) msg.obj);
                        break;
                    case MSG_FINISHED:
                        listener.onFinished();
                        break;
                }
            }
        };
    }

    /**
     * Sets no executor or handler, so loadSize and ThumbnailTask need an instance from the public
     * constructor. The application context is kept rather than the caller's, so the static
     * instance holds no activity.
     */
    private ImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        getInstance(context);
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    private boolean hasTheme() {
        // A null theme and a theme marked default both mean the default look.
        return currentTheme != null && !currentTheme.isDefault;
    }

    public void tintIcon(ImageView view) {
        if (hasTheme()) {
            view.setColorFilter(currentTheme.textColor, PorterDuff.Mode.SRC_IN);
        } else {
            // Cleared rather than left alone, so a reused view loses a tint from an earlier theme.
            view.clearColorFilter();
        }
    }

    public void applyToolbarBackground(View view, Activity activity) {
        if (!hasTheme()) {
            return;
        }
        // The gradient runs left to right from startColor to endColor, and the status bar takes
        // startColor, the toolbar's starting colour.
        view.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{currentTheme.startColor, currentTheme.endColor}));
        StatusBarUtil.setColor(activity, currentTheme.startColor);
    }

    public void applyBackground(View view) {
        if (hasTheme()) {
            view.setBackgroundColor(currentTheme.menuColor);
        }
    }

    public void applyTextColor(TextView view) {
        if (hasTheme()) {
            view.setTextColor(currentTheme.textColor);
        }
    }

    /** Bars at the screen's edge: theme menu colour, dimmed at night. */
    public void applyBarStyle(View bar, boolean nightMode) {
        if (hasTheme()) {
            bar.setBackgroundColor(currentTheme.menuColor);
        }
        // The alpha is set with or without a theme: 0.6 at night and full by day.
        bar.setAlpha(nightMode ? 0.6f : 1f);
    }

    public void applyTheme(Activity activity) {
        if (hasTheme()) {
            StatusBarUtil.setColor(activity, currentTheme.startColor);
        }
    }

    /** Shows the default site icon, dimmed at night. */
    public void setDefaultIcon(boolean nightMode, ImageView view) {
        view.setImageResource(R.drawable.default_favicon);
        // At night a dark overlay dims the icon; by day any overlay from an earlier use of the
        // view is cleared.
        if (nightMode) {
            view.setColorFilter(0x99000000, PorterDuff.Mode.SRC_ATOP);
        } else {
            view.clearColorFilter();
        }
    }

    /** Finds the size of the video behind the item (a HEAD request) and reports it. */
    public void loadSize(final VideoSource item, final int index) {
        // Runs on the executor, and the item's size field is written there before the message
        // hands the item to the main thread.
        executor.submit(() -> {
            long length = contentLength(item.url);
            // A missing length (-1), a zero length or a failed request reports nothing, so the
            // listener hears only of sizes that were found.
            if (length > 0) {
                item.size = formatSize(length);
                handler.obtainMessage(MSG_SIZE_LOADED, index, 0, item).sendToTarget();
            }
        });
    }

    private static long contentLength(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Only 2xx statuses count: 200/100 is 2, while 302/100 is 3 and gives -1.
            // getContentLengthLong gives -1 when the length header is absent.
            return connection.getResponseCode() / 100 == 2 ? connection.getContentLengthLong() : -1;
        } catch (IOException | IllegalArgumentException e) {
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Binary units, with one decimal up to MB and two for GB: 500 gives 500B, 1536 gives 1.5KB,
     * 5242880 gives 5.0MB and 3221225472 gives 3.00GB. Locale.US keeps the decimal separator a
     * dot.
     */
    static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", bytes / 1024f);
        }
        if (bytes < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", bytes / (1024f * 1024f));
        }
        return String.format(Locale.US, "%.2fGB", bytes / (1024f * 1024f * 1024f));
    }

    /** Takes a frame of the video at the url as its thumbnail, then reports that loading is done. */
    public static final class ThumbnailTask implements Runnable {
        private final ImageLoader loader;
        private final String url;

        public ThumbnailTask(ImageLoader loader, String url) {
            this.loader = loader;
            this.url = url;
        }

        @Override
        public void run() {
            Bitmap frame = null;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // The empty map means the url is opened with no extra request headers.
                retriever.setDataSource(url, new HashMap<String, String>());
                frame = retriever.getFrameAtTime();
            } catch (RuntimeException e) {
                frame = null;
            } finally {
                try {
                    retriever.release();
                } catch (IOException | RuntimeException e) {
                    // nothing more to free
                }
            }
            // The thumbnail message is sent before the finish message, and the handler takes them
            // in order, so onThumbnailLoaded comes before onFinished.
            if (frame != null) {
                loader.handler.obtainMessage(MSG_THUMBNAIL_LOADED, frame).sendToTarget();
            }
            // Sent in every case, with or without a frame, so the listener always learns that the
            // task ended.
            loader.handler.sendEmptyMessage(MSG_FINISHED);
        }
    }
}
