/*
 * Drives the downloads screen under Robolectric, with rows inserted straight into DownloadManager
 * and a local HTTP server that answers every path with the same 16 bytes, so restarted downloads
 * can finish. Each test inserts rows, opens the screen through the main screen's menu, and acts on
 * rows by their adapter position, using dialogs found by their button text. It then checks the
 * store, the files on disk, toasts and the intents started. Downloads finish off the main thread,
 * so waits poll the store or the adapter while draining the main looper.
 */
package defPackage;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.okdownload.DownloadInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.valteto.video.activity.PlayerLocalVideoListActivity;
import unnamed.DownloadManager;
import unnamed.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Downloads screen, opened from the main screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTabTest {
    private Application app;
    private HttpServer server;
    /**
     * Served for every path; a completed restart must leave exactly these bytes in the file.
     */
    private final byte[] body = "0123456789abcdef".getBytes();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Drops the DownloadManager singleton so each test gets a fresh instance rather than one
        // from an earlier test.
        ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Any path gets a 200 with the full body and its exact length, so a download of any row's
        // URL can complete.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private DownloadManager store() {
        return DownloadManager.getInstance(app);
    }

    /**
     * Inserts one download row. Content, when given, is written to the file first. 50 of 100 bytes
     * gives a half-full progress bar. The URL points at the local server under the row's name, and
     * the referer is the page that Open page returns to.
     */
    private DownloadInfo row(String name, int status, String content) throws Exception {
        DownloadInfo info = new DownloadInfo();
        File file = new File(app.getExternalFilesDir(null), name);
        if (content != null) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(content.getBytes());
            }
        }
        info.mFileName = file.getAbsolutePath();
        info.mUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
        info.mMimeType = "video/mp4";
        info.mStatus = status;
        info.mTotalByte = 100;
        info.mCurrentByte = 50;
        info.mReferer = "http://127.0.0.1/page";
        store().insert(info);
        return info;
    }

    // The main screen showing a page, as the menu is picked from it each time.
    private MainActivity main;

    private DownloadTabActivity open() {
        // The main screen is built once per test and reused, so each opening goes through the same
        // menu on the same page.
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class,
                    new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://example.com/"))).setup().get();
        }
        unnamed.BrowserTabTest.pick(main, R.id.menu_downloads);
        Intent intent = shadowOf(app).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<DownloadTabActivity> c = Robolectric.buildActivity(DownloadTabActivity.class, intent).setup();
        DownloadTabActivity activity = c.get();
        // Runs main-thread work the new screen posted before it is inspected.
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View rowView(DownloadTabActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.download_recycler);
        // A measure and layout pass at the list's current size makes it bind its rows, so a view
        // holder exists for the position asked for; without it the lookup can return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View withText(View view, String text) {
        // Depth-first search for the first TextView whose text equals the given string exactly;
        // returns null when none matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        withText(dialog.getWindow().getDecorView(), text).performClick();
        idle();
    }

    private void rowAction(DownloadTabActivity activity, int position, String action) {
        // Each row's overflow button opens a dialog of actions, and the action is then picked by
        // its label.
        rowView(activity, position).findViewById(R.id.download_row_more).performClick();
        clickInDialog(action);
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private DownloadInfo waitForStatus(long id, int status) throws Exception {
        // Polls for at most 200 rounds of 25 ms, about five seconds, draining the main looper each
        // round, and fails the test if the row never reaches the status.
        for (int i = 0; i < 200; i++) {
            idle();
            for (DownloadInfo info : store().getAllTasks()) {
                if (info.mId == id && info.mStatus == status) {
                    return info;
                }
            }
            Thread.sleep(25);
        }
        fail("status " + status + " not reached");
        return null;
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        // Makes the given network type the active, connected one; the tests below show that
        // resuming on mobile asks first and on Wi-Fi does not.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void listShowsSectionsProgressStorageTipAndButtons() throws Exception {
        row("running.mp4", 192, null);
        row("done.mp4", 200, "done");
        DownloadTabActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.download_recycler);
        // Two rows give four items with view types 3, 2, 4 and 1 in that order. Position 1 is the
        // running row, and type 1 is the kind the late download is later checked for once it
        // finishes.
        assertEquals(4, list.getAdapter().getItemCount());
        int[] types = {3, 2, 4, 1};
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], list.getAdapter().getItemViewType(i));
        }
        // 50 of 100 bytes shows as progress 50.
        assertEquals(50, ((ProgressBar) rowView(activity, 1).findViewById(R.id.download_row_progress)).getProgress());
        String usage = ((TextView) activity.findViewById(R.id.storage_text)).getText().toString();
        assertTrue(usage, usage.contains(" used of "));
        // the tip's shown flag and the tab's first-load flag (BrowserWebView line 656) are one hidden key,
        // which the page loaded before the menu has set: the tip stays hidden
        assertEquals(View.GONE, activity.findViewById(R.id.tip_banner).getVisibility());

        activity.findViewById(R.id.btn_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.btn_help).performClick();
        assertEquals(HelpActivity.class.getName(), nextStarted().getComponent().getClassName());

        // a download that starts while rows are being selected is not listed, and joins the finished ones
        // when it completes
        activity.findViewById(R.id.btn_delete).performClick();
        // Inserted while selection mode is on, with the server ready to serve it.
        DownloadInfo late = row("late.mp4", 190, null);
        // The adapter's item list is read by reflection and polled until an item with the new
        // row's id has type 1.
        java.util.List<unnamed.DownloadAdapter.DownloadItem> items = ReflectionHelpers.getField(list.getAdapter(), "items");
        boolean joined = false;
        // Up to 200 rounds of 25 ms, draining the main looper each round.
        for (int i = 0; i < 200 && !joined; i++) {
            Thread.sleep(25);
            idle();
            for (unnamed.DownloadAdapter.DownloadItem item : items) {
                joined |= item.info != null && item.info.mId == late.mId && item.viewType == 1;
            }
        }
        assertTrue(joined);
    }

    @Test
    public void selectionCountsAndDeleteRemovesRowsAndFiles() throws Exception {
        DownloadInfo first = row("first.mp4", 200, "1");
        DownloadInfo second = row("second.mp4", 200, "2");
        DownloadTabActivity activity = open();
        activity.findViewById(R.id.btn_delete).performClick();
        SelectionToolbar toolbar = activity.findViewById(R.id.selection_toolbar);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        // Selection mode starts with nothing selected.
        assertEquals("Select items", toolbar.countView.getText().toString());
        toolbar.selectAllView.performClick();
        assertEquals("2 selected", toolbar.countView.getText().toString());
        // Tapping a row in selection mode toggles it; position 2 holds first, so only second stays
        // selected.
        rowView(activity, 2).performClick();
        assertEquals("1 selected", toolbar.countView.getText().toString());

        // The bar asks for confirmation. Delete then removes the selected row from the store and
        // its file from disk, and leaves selection mode.
        activity.findViewById(R.id.selection_bar).performClick();
        clickInDialog("Delete");
        assertEquals(1, store().getAllTasks().size());
        assertEquals(first.mId, store().getAllTasks().get(0).mId);
        assertFalse(new File(second.mFileName).exists());
        assertTrue(new File(first.mFileName).exists());
        assertEquals(View.GONE, toolbar.getVisibility());
        RecyclerView list = activity.findViewById(R.id.download_recycler);
        // Two items remain for the one row left.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void tapPerStatus() throws Exception {
        DownloadInfo pending = row("pending.mp4", 193, null);
        android.content.ContentValues values = new android.content.ContentValues();
        values.put(DownloadManager.STATUS_COLUMN, 190);
        // The status is changed in the table itself, not through the manager, and the screen then
        // treats the row as waiting.
        store().database.update(store().tableName, values, "_id = ?", new String[]{String.valueOf(pending.mId)});
        DownloadTabActivity activity = open();
        rowView(activity, 1).performClick();
        // Tapping a waiting row only shows a toast.
        assertEquals("Waiting to start", ShadowToast.getTextOfLatestToast());

        DownloadInfo paused = row("paused.mp4", 193, null);
        DownloadInfo done = row("done.mp4", 200, "done");
        activity = open();
        // the done row first: the list reorders once the restarted row completes
        rowView(activity, 4).performClick();
        // Tapping a finished row offers a chooser wrapping a view intent for the file's path.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(done.mFileName, view.getData().getPath());

        // On a mobile network, resuming the paused row asks first. After Go on, the row downloads
        // again from the server and ends with the served bytes.
        network(ConnectivityManager.TYPE_MOBILE);
        rowView(activity, 1).performClick();
        clickInDialog("Go on");
        assertArrayEquals(body, Files.readAllBytes(new File(waitForStatus(paused.mId, 200).mFileName).toPath()));
    }

    @Test
    public void failedRowOffersDeleteAndPausedRestartsOnWifi() throws Exception {
        // The failed row keeps a partial file, which its Delete removes along with the row.
        DownloadInfo failed = row("failed.mp4", 404, "partial");
        DownloadInfo paused = row("paused.mp4", 193, null);
        DownloadTabActivity activity = open();
        // Tapping the failed row opens a dialog that offers Delete.
        rowView(activity, 2).performClick();
        clickInDialog("Delete");
        assertEquals(1, store().getAllTasks().size());
        assertFalse(new File(failed.mFileName).exists());
        // On Wi-Fi a tap restarts the paused row with no dialog, and the download completes.
        network(ConnectivityManager.TYPE_WIFI);
        rowView(activity, 1).performClick();
        waitForStatus(paused.mId, 200);
    }

    @Test
    public void rowActionsRenameSharePageAndPlay() throws Exception {
        DownloadInfo running = row("clip.mp4", 193, "part");
        DownloadInfo done = row("movie.mp4", 200, "done");
        DownloadTabActivity activity = open();

        // Half the video downloaded is enough for Play to open the local player list.
        rowAction(activity, 1, "Play");
        Intent play = nextStarted();
        assertEquals(PlayerLocalVideoListActivity.class.getName(), play.getComponent().getClassName());
        running.mCurrentByte = 10;
        // The row is replaced with one showing 10 of 100 bytes, and the screen is opened afresh so
        // the list shows it.
        store().removeTasks(false, new long[]{running.mId});
        store().insert(running);
        activity = open();
        rowAction(activity, 1, "Play");
        // At 10 of 100 bytes, Play shows a toast instead of opening the player.
        assertEquals("Too little of the video is downloaded to play yet", ShadowToast.getTextOfLatestToast());

        rowAction(activity, 3, "Open page");
        Intent page = nextStarted();
        assertEquals(MainActivity.class.getName(), page.getComponent().getClassName());
        // Open page brings the main screen back to the row's referer.
        assertEquals(done.mReferer, page.getDataString());

        rowAction(activity, 3, "Share");
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        // Share hands over a content URI as the stream.
        assertEquals("content", ((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        rowAction(activity, 3, "Rename");
        unnamed.RenameDialog dialog = (unnamed.RenameDialog) ShadowDialog.getLatestDialog();
        // The rename field starts with the name without its extension.
        assertEquals("movie", dialog.nameEdit.getText().toString());
        dialog.nameEdit.setText("film");
        try {
            dialog.confirmButton.performClick();
            fail("the row update names a hidden column");
        } catch (android.database.sqlite.SQLiteException expected) {
            // stops at DownloadListFragment.applyRename: manager.database.update(..., StringDecoder.decode(""), ...)
        }
        assertFalse(new File(done.mFileName).exists());
        // The file on disk is renamed before the row update throws, so the old file is gone and
        // the renamed one exists.
        assertTrue(new File(new File(done.mFileName).getParent(), "filmmp4").exists());
    }
}
