package unnamed;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.okdownload.DownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the media folder (rows of download type 1, moved out of the list) and the media store in step:
 * files moved there are scanned in, deleted ones scanned out, and rows whose file is gone are dropped.
 */
public final class DownloadCleaner {
    private static DownloadCleaner instance;
    private final Context context;
    public Handler cleanupHandler;

    private DownloadCleaner(Context context) {
        this.context = context.getApplicationContext();
        this.cleanupHandler = new Handler(Looper.getMainLooper());
    }

    public static synchronized DownloadCleaner getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadCleaner(context);
        }
        return instance;
    }

    /** Name of a moved file inside the download folder: videos (0) and audio (1) each in their own folder. */
    public static String buildFileName(String name, int mediaType) {
        return (mediaType == 1 ? "Audio" : "Video") + File.separator + name;
    }

    /** Drops, a moment after the screen opens, the media-folder rows whose file no longer exists. */
    public void start() {
        cleanupHandler.removeCallbacksAndMessages(null);
        cleanupHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DownloadManager manager = DownloadManager.getInstance(context);
                List<Long> gone = new ArrayList<>();
                for (DownloadInfo info : manager.getAllTasks()) {
                    if (info.mDownloadType == 1 && !ChannelNames.exists(info.mFileName)) {
                        gone.add(info.mId);
                    }
                }
                if (gone.isEmpty()) {
                    return;
                }
                long[] ids = new long[gone.size()];
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = gone.get(i);
                }
                manager.removeTasks(false, ids);
            }
        }, 1000L);
    }

    public void add(DownloadInfo info) {
        if (info != null && !TextUtils.isEmpty(info.mFileName)) {
            MediaScannerConnection.scanFile(context, new String[]{info.mFileName}, null, null);
        }
    }

    public void cleanItems(List<DownloadInfo> infos) {
        List<String> paths = new ArrayList<>();
        for (DownloadInfo info : infos) {
            if (!TextUtils.isEmpty(info.mFileName)) {
                paths.add(info.mFileName);
            }
        }
        if (!paths.isEmpty()) {
            MediaScannerConnection.scanFile(context, paths.toArray(new String[0]), null, null);
        }
    }
}
