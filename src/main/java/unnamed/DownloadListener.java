package unnamed;

import com.okdownload.DownloadInfo;

/**
 * Told by DownloadManager about each change of a download; calls arrive on the main thread.
 */
public interface DownloadListener {
    void onCreate(long id);

    void onPending(long id);

    void onStart(long id);

    void onProgress(DownloadInfo info);

    void onWait(DownloadInfo info);

    void onPause(DownloadInfo info);

    void onFailed(DownloadInfo info);

    void onCompleted(DownloadInfo info);

    void onCancel(DownloadInfo info);
}
