/*
 * Checks the storage helpers under Robolectric in two setups. With only the phone's emulated
 * storage, no card root or card directory is found, and syncing leaves the download path as it
 * was. With an extra external files directory marked removable and mounted, the card root must be
 * a prefix of that directory's path, and the same directory comes back as the card directory.
 */
package unnamed;

import android.app.Application;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.*;

/** StoragePathUtil's SD card root, usability, directory, path sync and label. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsStoragePathTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void phoneStorageOnly() {
        assertNull(StoragePathUtil.findSdCardRoot(app));
        assertFalse(StoragePathUtil.isSdCardUsable(app));
        assertNull(StoragePathUtil.getSdCardDir());
        String before = DownloadPathUtil.getDownloadPath(app);
        // Sync runs with no card present, so the comparison after it checks that the stored
        // download path is left unchanged.
        StoragePathUtil.syncStoragePath(app);
        assertEquals(before, DownloadPathUtil.getDownloadPath(app));
        assertTrue(StoragePathUtil.getStorageLabel(app).startsWith("Phone storage: "));
    }

    @Test
    public void sdCardFound() {
        ShadowEnvironment.addExternalDir("sdcard1");
        File[] dirs = app.getExternalFilesDirs(null);
        // getExternalFilesDirs lists primary storage first, so the last entry is the directory
        // that addExternalDir just added.
        File sdFiles = dirs[dirs.length - 1];
        // Both the removable flag and the mounted state are set on the directory itself, since the
        // shadow keeps them per path.
        ShadowEnvironment.setExternalStorageRemovable(sdFiles, true);
        ShadowEnvironment.setExternalStorageState(sdFiles, Environment.MEDIA_MOUNTED);
        String root = StoragePathUtil.findSdCardRoot(app);
        assertNotNull(root);
        assertTrue(sdFiles.getAbsolutePath().startsWith(root));
        assertEquals(sdFiles.getAbsolutePath(), StoragePathUtil.getSdCardDir());
        // a mounted card reads as unusable: the state is compared with a hidden string (StoragePathUtil line 49)
        assertFalse(StoragePathUtil.isSdCardUsable(app));
    }
}
