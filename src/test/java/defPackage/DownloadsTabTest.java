package defPackage;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.okdownload.DownloadInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import unnamed.DownloadAdapter;
import unnamed.DownloadManager;
import unnamed.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * J23, the downloads screen started as DownloadTabActivity.start starts it. Its list fragment stops at
 * DownloadListFragment.onActivityCreated: Prefs.getInt(StringDecoder.decode(""), 30) reads the hidden key ""
 * under which DownloadTabActivity.onCreate has put a boolean (PrefsWriter.putBoolean(context, "", true)).
 * J24 and J25 start from the same screen and stop at the same line.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTabTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Field field = DownloadManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    private DownloadInfo row(String name, int status) {
        DownloadInfo info = new DownloadInfo();
        info.mFileName = app.getFilesDir() + "/" + name;
        info.mUrl = "http://127.0.0.1:1/" + name;
        info.mStatus = status;
        info.mTotalByte = 100;
        info.mCurrentByte = 50;
        DownloadManager.getInstance(app).insert(info);
        return info;
    }

    @Test
    public void j23_listLoadsSectionsProgressStorageAndTipThenStopsAtHiddenPrefsKey() {
        row("running.mp4", 192);
        row("done.mp4", 200);
        DownloadTabActivity.start(app, null, "menu", false);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<DownloadTabActivity> controller = Robolectric.buildActivity(DownloadTabActivity.class, intent);
        try {
            controller.setup();
            fail("expected the stop at DownloadListFragment.onActivityCreated");
        } catch (ClassCastException expected) {
            boolean atLine = false;
            for (StackTraceElement frame : expected.getStackTrace()) {
                atLine |= frame.getClassName().equals("unnamed.DownloadListFragment")
                        && frame.getMethodName().equals("onActivityCreated");
            }
            assertTrue(atLine);
        }
        DownloadTabActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.area6_download_recycler);
        DownloadAdapter adapter = (DownloadAdapter) list.getAdapter();
        int[] types = {3, 2, 4, 1};
        assertEquals(types.length, adapter.getItemCount());
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], adapter.getItemViewType(i));
        }
        RecyclerView.Adapter rows = adapter;
        RecyclerView.ViewHolder holder = rows.createViewHolder(new FrameLayout(activity), 2);
        rows.bindViewHolder(holder, 1);
        assertEquals(50, ((ProgressBar) holder.itemView.findViewById(R.id.download_row_progress)).getProgress());
        String usage = ((TextView) activity.findViewById(R.id.area6_storage_text)).getText().toString();
        assertTrue(usage, usage.contains(" used of "));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tip_banner).getVisibility());
    }
}
