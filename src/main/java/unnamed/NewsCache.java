/*
 * Keeps every SQLite access on one HandlerThread. Record messages and the posted load, remove,
 * hide and clear jobs all run there, one at a time in the order they were sent. Only the results
 * of loadNews come back to the main thread.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.valteto.app.ValteToApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages listed on the home page: each page the browser opens is recorded (message
 * {@link #MSG_RECORD_PAGE} on {@link #handler}, the page's url as its object); the list can be read,
 * and single pages removed, hidden, or all cleared. Stored in SQLite, worked on a background thread.
 */
public final class NewsCache {

    /**
     * The "what" of a record message. Messages with any other "what", or whose object is not a
     * String, are ignored.
     */
    static final int MSG_RECORD_PAGE = 40;
    /**
     * The table keeps at most this many pages; older ones are trimmed after each record.
     */
    private static final int MAX_ITEMS = 50;

    private static NewsCache instance;

    /**
     * Public so that callers can send MSG_RECORD_PAGE straight to it. Its thread is started once
     * and never quit.
     */
    public Handler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Store store;

    private NewsCache(Context context) {
        store = new Store(context);
        HandlerThread thread = new HandlerThread("NewsCache");
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_RECORD_PAGE && msg.obj instanceof String) {
                    store.record((String) msg.obj);
                }
            }
        };
    }

    /**
     * Created lazily from the application's context. The lock makes concurrent first calls share
     * one instance.
     */
    public static synchronized NewsCache getInstance() {
        if (instance == null) {
            instance = new NewsCache(ValteToApplication.mContext);
        }
        return instance;
    }

    /** Reads the pages (newest first, hidden ones left out) and hands them to the listener on the main thread. */
    public void loadNews(final NewsListAdapter.OnNewsLoadedListener listener) {
        // Posting to the same handler as the writes means that a remove or hide posted earlier is
        // already applied when the load runs.
        handler.post(() -> {
            final List<NewsItemViewModel> list = store.load();
            mainHandler.post(() -> listener.onNewsLoaded(list));
        });
    }

    public void removeNews(final String url) {
        handler.post(() -> store.remove(url));
    }

    public void markNews(final String url, final boolean hidden) {
        handler.post(() -> store.setHidden(url, hidden));
    }

    public void clearAll() {
        handler.post(store::clear);
    }

    private static final class Store extends SQLiteOpenHelper {

        Store(Context context) {
            // Schema version 1. onUpgrade does nothing, so a later version number would keep the
            // table as it is.
            super(context, "news_cache.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // url is the primary key, so each page has at most one row. hidden defaults to 0
            // (shown), and time is required, which record always supplies.
            db.execSQL("CREATE TABLE news (url TEXT PRIMARY KEY, title TEXT, source TEXT, image BLOB,"
                    + " hidden INTEGER NOT NULL DEFAULT 0, time INTEGER NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        /**
         * Updating only the time first keeps a known page's title, image and hidden flag. A new
         * row is inserted only when the update matched 0 rows. A new page gets a title and host
         * derived from its URL, and no image.
         */
        void record(String url) {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("time", System.currentTimeMillis());
            if (db.update("news", values, "url = ?", new String[]{url}) == 0) {
                values.put("url", url);
                values.put("title", ChannelChecks.titleFromUrl(url));
                values.put("source", ChannelChecks.getHost(url));
                db.insert("news", null, values);
            }
            // Keeps the 50 newest rows by time. For example, when the 51st page is recorded, the
            // one with the smallest time is deleted.
            db.execSQL("DELETE FROM news WHERE url NOT IN (SELECT url FROM news ORDER BY time DESC LIMIT ?)",
                    new Object[]{MAX_ITEMS});
        }

        List<NewsItemViewModel> load() {
            List<NewsItemViewModel> list = new ArrayList<>();
            try (Cursor cursor = getReadableDatabase().query("news", new String[]{"url", "title", "source", "image"},
                    "hidden = ?", new String[]{"0"}, null, null, "time DESC")) {
                while (cursor.moveToNext()) {
                    NewsData data = new NewsData();
                    data.url = cursor.getString(0);
                    data.title = cursor.getString(1);
                    data.source = cursor.getString(2);
                    data.image = cursor.getBlob(3);
                    NewsItemViewModel item = new NewsItemViewModel();
                    item.newsData = data;
                    list.add(item);
                }
            }
            return list;
        }

        void remove(String url) {
            getWritableDatabase().delete("news", "url = ?", new String[]{url});
        }

        /**
         * Does nothing when no row has that url.
         */
        void setHidden(String url, boolean hidden) {
            ContentValues values = new ContentValues();
            values.put("hidden", hidden ? 1 : 0);
            getWritableDatabase().update("news", values, "url = ?", new String[]{url});
        }

        void clear() {
            getWritableDatabase().delete("news", null, null);
        }
    }
}
