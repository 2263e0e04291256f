/*
 * Holds the settings of one download: source url, referer, file and save paths, expected size,
 * tag, MIME type and the callback to notify. Other classes in the package read the package-private
 * fields directly; downloadedBytes starts at -1.
 */
package unnamed;

import android.content.Context;

final class DownloadRequest {

    String filePath;
    private String url;
    String savePath;
    private String referer;
    private long totalSize;
    private String tag;
    String mimeType;
    long downloadedBytes = -1;

    Context appContext;
    DownloadManager.Callback callback;

    public DownloadRequest(final Context context, final DownloadManager.Callback c, final String filePath, final String url, final String referer, final String savePath, final long totalSize, String tag, String mimeType) {
        // Stores the application context rather than the caller's, so the request does not keep an
        // activity alive.
        this.appContext = context.getApplicationContext();
        this.callback = c;
        this.filePath = filePath;
        this.url = url;

        this.referer = referer;
        this.savePath = savePath;
        this.totalSize = totalSize;
        this.tag = tag;
        this.mimeType = mimeType;
    }
}
