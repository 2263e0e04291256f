package unnamed;

import android.content.Context;

/**
 * Where downloads are saved, and how full that storage is.
 */
public final class DownloadPathUtil {
    static final String KEY_DOWNLOAD_PATH = "download_path";

    public static String getDownloadPath(Context context) {
        return PrefsWriter.getString(context, KEY_DOWNLOAD_PATH, ChannelNames.getDownloadDir());
    }

    public static int getUsedPercent(Context context) {
        StorageUtils.StorageVolume volume = StorageUtils.getVolumeInfo(getDownloadPath(context));
        if (volume.totalSize <= 0) {
            return 0;
        }
        return (int) (volume.usedSize * 100 / volume.totalSize);
    }
}
