package unnamed;

import android.content.Context;

import com.okdownload.DownloadInfo;

/**
 * The message shown for a failed download, from its status code.
 */
public final class ErrorMessages {
    public static String getErrorMessage(Context context, DownloadInfo info, boolean withCode) {
        String message;
        int status = info.mStatus;
        if (status == 198) {
            message = context.getString(R.string.download_error_space);
        } else if (status >= 194 && status <= 196) {
            message = context.getString(R.string.download_error_network);
        } else if (status >= 400 && status < 600) {
            message = context.getString(R.string.download_error_http, status);
        } else {
            message = context.getString(R.string.download_error_failed);
        }
        return withCode ? message + " (" + status + ")" : message;
    }
}
