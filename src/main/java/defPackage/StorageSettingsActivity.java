/*
 * Lists storage as plain text: the download folder on the first line, then one line per volume
 * giving its type, its path and its used / total size, with both sizes passed through
 * SizeFormatter.
 */
package defPackage;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import unnamed.DownloadPathUtil;
import unnamed.SizeFormatter;
import unnamed.StorageUtils;

/**
 * Storage settings: the device's volumes with their use, and where downloads go.
 */
public class StorageSettingsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder(DownloadPathUtil.getDownloadPath(this)).append('\n');
        // Each volume adds one line, so with no volumes only the download path shows.
        for (StorageUtils.StorageVolume volume : StorageUtils.getVolumes(this)) {
            text.append(volume.type).append(' ').append(volume.path).append(' ')
                    .append(SizeFormatter.format(volume.usedSize)).append(" / ")
                    .append(SizeFormatter.format(volume.totalSize)).append('\n');
        }
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }
}
