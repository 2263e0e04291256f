/*
 * Starts downloads as DownloadTask instances and can cancel every task that is still reachable.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;

public final class FileDownloader {
    static String TAG = StringDecoder.decode("");
    /**
     * Shared with DownloadTask, which adds and removes its own weak reference. Entries whose task
     * was collected are skipped by cancelAll.
     */
    static final Deque<WeakReference<DownloadTask>> tasks = new ArrayDeque();

    public static void download(String url, ResultCallback callback) {
        if (url == null) {
            LogReporter.report(new LogEntry(TAG, TAG + StringDecoder.decode(""), 1, LogLevel.ERROR));
            callback.onResult(false);
            return;
        }
        DownloadTask task = new DownloadTask(callback);
        try {
            // If the executor rejects the task, the caller still receives false.
            TaskExecutor.execute(task, new String[]{url});
        } catch (Exception e) {
            callback.onResult(false);
        }
    }

    public static void cancelAll() {
        Iterator it = tasks.iterator();
        while (it.hasNext()) {
            WeakReference weakReference = (WeakReference) it.next();
            if (weakReference != null) {
                DownloadTask task = (DownloadTask) weakReference.get();
                if (task != null) {
                    // cancel(true) may interrupt the download thread, and each cancelled task's
                    // onCancelled reports false to its callback.
                    task.cancel(true);
                }
            }
        }
        // Cleared after the loop, which also drops references that were already empty.
        tasks.clear();
    }
}
