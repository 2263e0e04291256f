package unnamed;

import android.os.AsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background work: AsyncTasks on the shared pool, plain jobs on the app's worker thread.
 */
public final class TaskExecutor {
    private static TaskExecutor instance;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public static <P> void execute(AsyncTask<P, ?, ?> task, P[] params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public final void execute(Runnable job) {
        worker.execute(job);
    }
}
