package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.okdownload.DownloadInfo;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.*;

import defPackage.MainActivity;
import defPackage.PlayerActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// The video quality dialog and what it hands on, and opening a page in an outside app.
@RunWith(RobolectricTestRunner.class)
public class BrowserVideoTest {

    MainActivity main;

    @Before
    public void open() {
        BrowserTabTest.resetSingletons();
        ReflectionHelpers.setStaticField(Settings.class, "instance", null);
        ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null);
        // a page is open in a tab, as when the browser finds a video
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:1/watch"))).setup().get();
    }

    static List<VideoSource> sources(String... qualities) {
        List<VideoSource> list = new ArrayList<>();
        for (String quality : qualities) {
            VideoSource source = new VideoSource();
            source.quality = quality;
            source.url = "http://127.0.0.1:1/v" + quality + ".mp4";
            source.name = "clip";
            list.add(source);
        }
        return list;
    }

    private QualityDialog dialog(List<VideoSource> list) {
        VideoInfo.Details details = new VideoInfo.Details();
        details.channel = new VideoInfo.Channel("Clips");
        QualityDialog dialog = new QualityDialog(main, list, new VideoInfo(details, null));
        dialog.show();
        return dialog;
    }

    // Sources sorted highest first with 360 chosen; the edited title names them all; download adds a
    // row to the downloads manager under the channel's folder; watch opens the player with the choice.
    @Test
    public void qualityDialogDownloadsAndWatchesTheChoice() {
        List<VideoSource> list = sources("240", "1080", "360", "720");
        QualityDialog dialog = dialog(list);
        assertEquals("1080", list.get(0).quality);
        assertEquals("240", list.get(3).quality);
        QualityAdapter adapter = ReflectionHelpers.getField(dialog, "adapter");
        assertEquals("360", adapter.selected.quality);

        ((EditText) dialog.findViewById(com.facebook.core.R.id.title)).setText("My clip");
        dialog.findViewById(0x7f0801fc).performClick();
        for (VideoSource source : list) {
            assertEquals("My clip", source.name);
        }

        dialog.findViewById(0x7f08021e).performClick();
        List<DownloadInfo> rows = DownloadManager.getInstance(main).getAllTasks();
        assertEquals(1, rows.size());
        assertEquals("http://127.0.0.1:1/v360.mp4", rows.get(0).mUrl);
        assertTrue(rows.get(0).mFileName.endsWith("Clips" + File.separator + "My clip"));
        assertTrue(!dialog.isShowing());

        dialog = dialog(sources("480", "720"));
        dialog.findViewById(0x7f0801ed).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/v480.mp4", play.getStringExtra(PlayerLauncher.EXTRA_URL));

        // no sources (an empty list, none, or a missing first one): a toast, and no dialog
        for (List<VideoSource> none : Arrays.asList(new ArrayList<VideoSource>(), null, Collections.<VideoSource>singletonList(null))) {
            ShadowToast.reset();
            new QualityDialog(main, none, new VideoInfo(new VideoInfo.Details(), null));
            assertEquals(main.getString(com.valteto.app.R.string.no_video_sources), ShadowToast.getTextOfLatestToast());
        }
    }

    // The default quality: 360 when there, else the first below 360, else the lowest above it;
    // a list of one is chosen; unreadable qualities fall back to the first.
    @Test
    public void defaultQualityRules() {
        QualityAdapter adapter = new QualityAdapter(main);
        String[][] cases = {
            {"1080", "720", "480"}, {"480"},
            {"1080", "720", "240", "144"}, {"240"},
            {"240", "144"}, {"240"},
            {"1080"}, {"1080"},
            {"hd", "sd"}, {"hd"},
        };
        for (int i = 0; i < cases.length; i += 2) {
            adapter.setItems(sources(cases[i]));
            assertEquals(Arrays.toString(cases[i]), cases[i + 1][0], adapter.selected.quality);
        }
    }

    // The menu's "open in another app" stops at the network check (NetworkUtils.getNetworkInfo asks
    // the hidden service name, so getSystemService gives null); nothing is started.
    @Test
    public void openInExternalAppStopsAtNetworkCheck() {
        NullPointerException stop = null;
        try {
            BrowserTabTest.pick(main, com.valteto.app.R.id.menu_open_external);
        } catch (NullPointerException e) {
            stop = e;
        }
        assertTrue(stop.getStackTrace()[0].toString().contains("NetworkUtils.getNetworkInfo"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
