/*
 * Lists storage volumes by taking each app-specific external files directory, trimming it back to
 * the volume root and measuring that root with StatFs. Removability decides whether a volume is
 * tagged INTERNAL or EXTERNAL. Sizes stay at zero when they cannot be read.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's storage volumes (phone storage and SD card) and their sizes.
 */
public final class StorageUtils {

    public static final class StorageVolume {
        public enum Type {
            INTERNAL, EXTERNAL
        }

        public Type type = Type.INTERNAL;
        public String path;
        public long usedSize;
        public long totalSize;
    }

    /** One volume per app storage dir: its root, removable ones count as SD card. */
    public static List<StorageVolume> getVolumes(Context context) {
        List<StorageVolume> volumes = new ArrayList<>();
        // Entries can be null for a volume that is not currently available, hence the skip below.
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs == null) {
            return volumes;
        }
        for (File dir : dirs) {
            if (dir == null) {
                continue;
            }
            String path = dir.getAbsolutePath();
            // Trims, for example, /storage/emulated/0/Android/data/pkg/files to
            // /storage/emulated/0; a path without this segment is used whole.
            int appDir = path.indexOf(File.separator + "Android" + File.separator + "data");
            StorageVolume volume = getVolumeInfo(appDir > 0 ? path.substring(0, appDir) : path);
            boolean removable;
            try {
                removable = Environment.isExternalStorageRemovable(dir);
            } catch (IllegalArgumentException e) {
                removable = false;
            }
            volume.type = removable ? StorageVolume.Type.EXTERNAL : StorageVolume.Type.INTERNAL;
            volumes.add(volume);
        }
        return volumes;
    }

    /** Sizes of the volume holding the path (its nearest existing folder). */
    public static StorageVolume getVolumeInfo(String path) {
        StorageVolume volume = new StorageVolume();
        volume.path = path;
        File file = path == null ? null : new File(path);
        // Walks up to the nearest existing folder, because StatFs needs a real path.
        while (file != null && !file.exists()) {
            file = file.getParentFile();
        }
        if (file == null) {
            return volume;
        }
        try {
            StatFs statFs = new StatFs(file.getAbsolutePath());
            volume.totalSize = statFs.getTotalBytes();
            volume.usedSize = volume.totalSize - statFs.getAvailableBytes();
        } catch (IllegalArgumentException e) {
        }
        return volume;
    }
}
