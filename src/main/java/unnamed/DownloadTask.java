/*
 * Downloads one URL in the background, saves it through FileSaver, and reports success or failure
 * to a ResultCallback on the main thread. Each task registers a weak reference to itself in
 * FileDownloader.tasks when built. It removes that reference when it finishes or is cancelled,
 * which lets FileDownloader.cancelAll reach tasks still running.
 */
package unnamed;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

final class DownloadTask extends AsyncTask<String, Void, Boolean> {
    private final ResultCallback callback;
    /**
     * The same reference object is kept so it can be removed from the shared deque later, and
     * being weak it does not keep the task alive.
     */
    private final WeakReference<DownloadTask> selfRef;
    /**
     * 构造函数
     * @param callback – 结果回调
     */
    DownloadTask(ResultCallback callback) {
        this.callback = callback;
        this.selfRef = new WeakReference<>(this);
        FileDownloader.tasks.add(this.selfRef);
    }
    /**
     * 下载 URL 指向的内容。
     * @param params —— 第一个元素为 URL
     * @return true 表示成功，false 则表示失败
     */
    @Override
    protected final Boolean doInBackground(String... params) {
        // A missing URL fails without touching the network.
        if (params == null || params.length == 0 || params[0] == null) {
            LogReporter.report(new LogEntry(FileDownloader.TAG, FileDownloader.TAG + StringDecoder.decode(""), 1, LogLevel.ERROR));
            return false;
        }
        String url = params[0];
        HttpURLConnection connection = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            connection = ConnectionFactory.open(url);
            // The stream is opened before the status check. For error statuses HttpURLConnection
            // throws here, and the catch turns that into false.
            InputStream inputStream = connection.getInputStream();
            bufferedInputStream = new BufferedInputStream(inputStream);
            int responseCode = connection.getResponseCode();
            if (responseCode < 200 || responseCode >= 300) {
                LogReporter.report(new LogEntry(FileDownloader.TAG, FileDownloader.TAG + StringDecoder.decode(""), 1, LogLevel.ERROR));
                return false;
            }

            int contentLength = connection.getContentLength();
            // 26214400 bytes is 25 × 1024 × 1024. An unknown length is reported as -1 and passes
            // this check.
            if (contentLength > 26214400) {
                LogReporter.report(new LogEntry(FileDownloader.TAG, FileDownloader.TAG + StringDecoder.decode(""), 1, LogLevel.ERROR));
                return false;
            } else {
                Boolean result = FileSaver.save(url, bufferedInputStream);
                return result;
            }
        } catch (Exception e) {
            LogReporter.report(new LogEntry(FileDownloader.TAG, FileDownloader.TAG + StringDecoder.decode(""), 1, LogLevel.ERROR));
            return false;
        } finally {
            // Runs on every exit, including the early returns, so an opened stream and connection
            // are released.
            StreamUtils.closeQuietly(bufferedInputStream);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected final void onPostExecute(Boolean success) {
        // A cancelled task is finished through onCancelled, so its callback still receives false.
        if (isCancelled()) {
            onCancelled();
            return;
        }
        FileDownloader.tasks.remove(this.selfRef);
        // A null result counts as failure.
        if (success == null) {
            this.callback.onResult(false);
        } else {
            this.callback.onResult(success);
        }
    }

    @Override
    protected final void onCancelled() {

        LogReporter.report(new LogEntry(FileDownloader.TAG, FileDownloader.TAG + StringDecoder.decode(""), 1, LogLevel.ERROR));
        FileDownloader.tasks.remove(this.selfRef);
        this.callback.onResult(false);
    }
}
