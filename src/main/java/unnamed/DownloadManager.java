/*
 * Keeps every download as a row in an SQLite table and fetches rows over HTTP on a pool of three
 * threads. insert, restartTasks and the constructor's resume of interrupted rows all go through
 * start, which registers one Runner per row id in the runners map and queues it; stopTask and
 * removeTasks unregister the runner and raise its cancelled flag. A Runner writes status and byte
 * counts back to its row, and only the runner still registered for its id may record a final
 * state. Each change is posted to the main thread and passed to the registered DownloadListener
 * objects according to a numeric kind.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.okdownload.DownloadInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's download store (an SQLite table of DownloadInfo rows) and its HTTP runner.
 */
public final class DownloadManager {
    public static final String STATUS_COLUMN = "status";
    static final String ID_COLUMN = "_id";
    static final String CONTROL_COLUMN = "control";

    private static DownloadManager instance;

    public final SQLiteDatabase database;
    public final String tableName = "downloads";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so the loops in posted runnables go over a snapshot while listeners are added
     * or removed.
     */
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Maps a row id to its active runner; every access locks this map, and an entry means a fetch
     * is queued or running.
     */
    private final Map<Long, Runner> runners = new HashMap<>();
    /**
     * At most three fetches run at once; further runners wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    /** The callback a DownloadRequest carries; nothing in the app builds requests or calls it. */
    public interface Callback {
    }

    /**
     * Created once, lazily, with the application context, so the shared instance holds no
     * Activity.
     */
    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context.getApplicationContext());
        }
        return instance;
    }

    private DownloadManager(Context context) {
        // Opens a version 1 database, creating the table on first use; onUpgrade does nothing.
        this.database = new SQLiteOpenHelper(context, "downloads.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE downloads (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, file_name TEXT,"
                        + " mime_type TEXT, total_bytes INTEGER, current_bytes INTEGER, status INTEGER, control INTEGER,"
                        + " download_type INTEGER, referer TEXT, media_url TEXT, origin_path TEXT, support_network INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        // rows left running or pending when the process ended go on
        for (DownloadInfo info : query("(status = ? OR status = ?) AND control = ?", new String[]{"190", "192", "0"})) {
            start(info.mId);
        }
    }

    public void addListener(DownloadListener listener) {
        // Null and duplicate listeners are ignored, so each listener gets every callback once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    public List<DownloadInfo> getAllTasks() {
        return query(null, null);
    }

    public List<DownloadInfo> getCompletedTasks() {
        // Rows with status 200, the state a Runner records on success.
        return query("status = ?", new String[]{"200"});
    }

    DownloadInfo getTask(long id) {
        // Null when no row has the id.
        List<DownloadInfo> rows = query("_id = ?", new String[]{String.valueOf(id)});
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Stores a new row; a pending one (status 190, not paused) is started. */
    public long insert(DownloadInfo info) {
        ContentValues values = toValues(info);
        long id = database.insert(tableName, null, values);
        // The new row id is written back into the caller's object before any callback runs.
        info.mId = id;
        notifyId(0, id);
        // Only a row inserted with status 190 and control 0 starts; other rows are only stored.
        if (info.mStatus == 190 && info.mControl == 0) {
            start(id);
        }
        return id;
    }

    public void delete(boolean deleteFile, long id) {
        removeTasks(deleteFile, new long[]{id});
    }

    /** Removes the rows (and their files when deleteFiles), stopping their runners. */
    public void removeTasks(boolean deleteFiles, long[] ids) {
        if (ids == null || ids.length == 0) {
            return;
        }
        // Rows are read before the delete so their file names and callbacks are still available
        // afterwards.
        List<DownloadInfo> rows = query(buildWhere(ids), buildArgs(ids));
        // Unregistering and cancelling first means a running Runner's finish finds itself gone and
        // leaves the deleted row alone; its next store check also finds no row and stops.
        synchronized (runners) {
            for (long id : ids) {
                Runner runner = runners.remove(id);
                if (runner != null) {
                    runner.cancelled = true;
                }
            }
        }
        database.delete(tableName, buildWhere(ids), buildArgs(ids));
        for (DownloadInfo info : rows) {
            if (deleteFiles && !TextUtils.isEmpty(info.mFileName)) {
                new File(info.mFileName).delete();
            }
            // Each removed row that existed, with or without its file, gets onCancel.
            notifyInfo(4, info);
        }
    }

    /** Sets the rows back to pending and runs them again. */
    public void restartTasks(long[] ids) {
        if (ids == null || ids.length == 0) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(STATUS_COLUMN, 190);
        values.put(CONTROL_COLUMN, 0);
        // Status 190 and control 0 clear a paused state; start then skips ids that still have a
        // runner.
        database.update(tableName, values, buildWhere(ids), buildArgs(ids));
        for (long id : ids) {
            start(id);
        }
    }

    /** Stops the runner of a row; the row is left paused. */
    public void stopTask(long id) {
        Runner runner;
        synchronized (runners) {
            // Removing the runner before cancelling it makes its own finish return early, so the
            // status 193 stored here stays and the runner posts no onPause; a row without a runner
            // is left as it is.
            runner = runners.remove(id);
        }
        if (runner != null) {
            runner.cancelled = true;
            ContentValues values = new ContentValues();
            values.put(STATUS_COLUMN, 193);
            database.update(tableName, values, "_id = ?", new String[]{String.valueOf(id)});
        }
    }

    public static String buildWhere(long[] ids) {
        // Example: ids {4, 9, 12} give "_id IN (?,?,?)", and buildArgs gives {"4", "9", "12"}; an
        // empty array would give "_id IN ()", so callers return early on empty input.
        StringBuilder where = new StringBuilder(ID_COLUMN).append(" IN (");
        for (int i = 0; i < ids.length; i++) {
            where.append(i == 0 ? "?" : ",?");
        }
        return where.append(')').toString();
    }

    public static String[] buildArgs(long[] ids) {
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            args[i] = String.valueOf(ids[i]);
        }
        return args;
    }

    private void start(long id) {
        // The check and the put share one lock, so a second start for the same id is dropped and
        // there is never more than one runner per id.
        Runner runner = new Runner(id);
        synchronized (runners) {
            if (runners.containsKey(id)) {
                return;
            }
            runners.put(id, runner);
        }
        // onPending is posted before the runner is queued.
        notifyId(1, id);
        executor.execute(runner);
    }

    private List<DownloadInfo> query(String where, String[] args) {
        List<DownloadInfo> rows = new ArrayList<>();
        // Reads all columns in ascending id order; the cursor is closed even if reading a column
        // throws.
        Cursor cursor = database.query(tableName, null, where, args, null, null, ID_COLUMN + " ASC");
        try {
            while (cursor.moveToNext()) {
                DownloadInfo info = new DownloadInfo();
                info.mId = cursor.getLong(cursor.getColumnIndexOrThrow(ID_COLUMN));
                info.mUrl = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                info.mFileName = cursor.getString(cursor.getColumnIndexOrThrow("file_name"));
                info.mMimeType = cursor.getString(cursor.getColumnIndexOrThrow("mime_type"));
                info.mTotalByte = cursor.getLong(cursor.getColumnIndexOrThrow("total_bytes"));
                info.mCurrentByte = cursor.getLong(cursor.getColumnIndexOrThrow("current_bytes"));
                info.mStatus = cursor.getInt(cursor.getColumnIndexOrThrow(STATUS_COLUMN));
                info.mControl = cursor.getInt(cursor.getColumnIndexOrThrow(CONTROL_COLUMN));
                info.mDownloadType = cursor.getInt(cursor.getColumnIndexOrThrow("download_type"));
                info.mReferer = cursor.getString(cursor.getColumnIndexOrThrow("referer"));
                info.mMediaUrl = cursor.getString(cursor.getColumnIndexOrThrow("media_url"));
                info.mOriginPath = cursor.getString(cursor.getColumnIndexOrThrow("origin_path"));
                info.mSupportNetWork = cursor.getInt(cursor.getColumnIndexOrThrow("support_network"));
                rows.add(info);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    private static ContentValues toValues(DownloadInfo info) {
        // No _id is put, so the table's autoincrement assigns it.
        ContentValues values = new ContentValues();
        values.put("url", info.mUrl);
        values.put("file_name", info.mFileName);
        values.put("mime_type", info.mMimeType);
        values.put("total_bytes", info.mTotalByte);
        values.put("current_bytes", info.mCurrentByte);
        values.put(STATUS_COLUMN, info.mStatus);
        values.put(CONTROL_COLUMN, info.mControl);
        values.put("download_type", info.mDownloadType);
        values.put("referer", info.mReferer);
        values.put("media_url", info.mMediaUrl);
        values.put("origin_path", info.mOriginPath);
        values.put("support_network", info.mSupportNetWork);
        return values;
    }

    /**
     * Kind 0 posts onCreate, 1 onPending and any other value onStart, all on the main thread.
     */
    private void notifyId(final int kind, final long id) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners) {
                    if (kind == 0) {
                        listener.onCreate(id);
                    } else if (kind == 1) {
                        listener.onPending(id);
                    } else {
                        listener.onStart(id);
                    }
                }
            }
        });
    }

    /**
     * Kinds: 0 progress, 1 pause, 2 failed, 3 completed, 4 cancel, and any other value (5 is used)
     * wait. The info object is shared with the runner thread, so a listener may already see later
     * byte counts when it runs.
     */
    private void notifyInfo(final int kind, final DownloadInfo info) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners) {
                    switch (kind) {
                        case 0:
                            listener.onProgress(info);
                            break;
                        case 1:
                            listener.onPause(info);
                            break;
                        case 2:
                            listener.onFailed(info);
                            break;
                        case 3:
                            listener.onCompleted(info);
                            break;
                        case 4:
                            listener.onCancel(info);
                            break;
                        default:
                            listener.onWait(info);
                            break;
                    }
                }
            }
        });
    }

    /** Fetches one row's URL into its file, resuming from the bytes already there. */
    final class Runner implements Runnable {
        final long id;
        /**
         * Written by stopTask or removeTasks on other threads and read by the fetch loop, hence
         * volatile.
         */
        volatile boolean cancelled;

        Runner(long id) {
            this.id = id;
        }

        /**
         * Whether this object is still the registered runner for its id.
         */
        private boolean isCurrent() {
            synchronized (runners) {
                return runners.get(id) == this;
            }
        }

        private void finish(DownloadInfo info, int status, int kind) {
            synchronized (runners) {
                // A runner that was stopped, removed or replaced records nothing, so it cannot
                // overwrite the status the other path stored.
                if (runners.get(id) != this) {
                    return;
                }
                runners.remove(id);
            }
            info.mStatus = status;
            save(info);
            notifyInfo(kind, info);
        }

        private void save(DownloadInfo info) {
            // Only status, sizes and MIME type are written; the other columns keep their stored
            // values.
            ContentValues values = new ContentValues();
            values.put(STATUS_COLUMN, info.mStatus);
            values.put("total_bytes", info.mTotalByte);
            values.put("current_bytes", info.mCurrentByte);
            values.put("mime_type", info.mMimeType);
            database.update(tableName, values, "_id = ?", new String[]{String.valueOf(id)});
        }

        /** The user may pause a row by setting its control column. */
        private boolean pausedInStore() {
            DownloadInfo row = getTask(id);
            // A missing row counts as paused, which stops a fetch whose row was deleted.
            return row == null || row.mControl == 1;
        }

        @Override
        public void run() {
            DownloadInfo info = getTask(id);
            // The row may have been removed, or the runner replaced, between queueing and running;
            // the runner then leaves, unregistering only itself.
            if (info == null || !isCurrent()) {
                synchronized (runners) {
                    if (runners.get(id) == this) {
                        runners.remove(id);
                    }
                }
                return;
            }
            // Marked running (192) in the store, then onStart is posted.
            info.mStatus = 192;
            save(info);
            notifyId(2, id);
            HttpURLConnection connection = null;
            InputStream input = null;
            RandomAccessFile output = null;
            try {
                File file = new File(info.mFileName);
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                // Bytes already on disk set the resume point; e.g. a 1000-byte partial file sends
                // Range bytes=1000-.
                long existing = file.exists() ? file.length() : 0L;
                connection = ConnectionFactory.open(info.mUrl);
                if (!TextUtils.isEmpty(info.mReferer)) {
                    connection.setRequestProperty("Referer", info.mReferer);
                }
                if (existing > 0) {
                    connection.setRequestProperty("Range", "bytes=" + existing + "-");
                }
                int code = connection.getResponseCode();
                if (code != 200 && code != 206) {
                    // Example: a 404 is stored as 404, while a 304 is stored as 494; kind 2 posts
                    // onFailed.
                    finish(info, code >= 400 && code < 600 ? code : 494, 2);
                    return;
                }
                // A 200 reply to a ranged request carries the whole body, so writing restarts at 0
                // and setLength below cuts the old partial file.
                long start = code == 206 ? existing : 0L;
                long length = connection.getContentLengthLong();
                // Content-Length counts only the remaining bytes; with 1000 existing bytes and
                // 4000 sent the total is 5000, and an unknown length stores -1.
                info.mTotalByte = length >= 0 ? start + length : -1L;
                if (TextUtils.isEmpty(info.mMimeType) && connection.getContentType() != null) {
                    // Parameters are cut off, e.g. "video/mp4; charset=x" becomes "video/mp4"; a
                    // MIME type already set is kept.
                    info.mMimeType = connection.getContentType().split(";")[0].trim();
                }
                output = new RandomAccessFile(file, "rw");
                output.setLength(start);
                output.seek(start);
                info.mCurrentByte = start;
                input = connection.getInputStream();
                // Reads in 16 KiB chunks.
                byte[] buffer = new byte[16384];
                long lastReport = 0L;
                int read;
                while ((read = input.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                    info.mCurrentByte += read;
                    long now = SystemClock.uptimeMillis();
                    // At most every 500 ms: stop as paused on a cancel or a paused row, otherwise
                    // save progress and post onProgress. lastReport starts at 0 and uptime is
                    // normally far above 500, so the first chunk reports at once.
                    if (now - lastReport >= 500L) {
                        lastReport = now;
                        if (cancelled || pausedInStore()) {
                            finish(info, 193, 1);
                            return;
                        }
                        save(info);
                        notifyInfo(0, info);
                    }
                }
                // A cancel that came after the last check still ends as paused rather than
                // completed.
                if (cancelled) {
                    finish(info, 193, 1);
                    return;
                }
                // The total becomes the bytes written, which also fills in rows whose length was
                // -1.
                info.mTotalByte = info.mCurrentByte;
                finish(info, 200, 3);
            } catch (IOException e) {
                // Network or file errors end as paused (193, onPause) when the runner was
                // cancelled, and otherwise as 195 with kind 5 (onWait).
                finish(info, cancelled ? 193 : 195, cancelled ? 1 : 5);
            } finally {
                // Streams and the connection are released on every exit path, including the early
                // returns.
                StreamUtils.closeQuietly(input);
                StreamUtils.closeQuietly(output);
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
