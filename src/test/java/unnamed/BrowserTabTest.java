package unnamed;

import android.app.*;
import android.content.*;
import android.database.Cursor;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.*;
import android.view.*;
import android.webkit.*;
import android.widget.EditText;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.*;

import defPackage.MainActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// The browser tab as the main screen opens it; the WebView's callbacks are driven as a WebView would.
@RunWith(RobolectricTestRunner.class)
public class BrowserTabTest {

    static final String URL = "https://example.com/a";
    MainActivity main;
    BrowserWebView tab;
    WebViewClient client;
    WebChromeClient chrome;

    static void resetSingletons() {
        for (Class<?> c : new Class<?>[] {AppConfig.class, UrlHistoryRecorder.class, AdBlockRules.class, HostLookupService.class,
                AdBlockPromptManager.class, PrivacyBlocker.class, PrivacySettings.class, VideoSiteRegistry.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        BrowserWebView.sslErrorHashes = null;
    }

    // Picks an item of the main screen's options menu, as a tap on it does.
    public static void pick(MainActivity main, int id) {
        assertNotNull(main.getActionBar());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        MenuItem item = shadowOf(main).getOptionsMenu().findItem(id);
        assertTrue(item.isVisible());
        shadowOf(main).getOptionsMenu().performIdentifierAction(id, 0);
    }

    @Before
    public void open() {
        resetSingletons();
        main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(URL))).setup().get();
        tab = (BrowserWebView) main.getCurrentWebView();
        client = shadowOf(tab).getWebViewClient();
        chrome = shadowOf(tab).getWebChromeClient();
    }

    private int historyCount() {
        Cursor c = UrlHistoryRecorder.getInstance(main).getReadableDatabase().rawQuery("SELECT url FROM history", null);
        int count = c.getCount();
        c.close();
        return count;
    }

    // The URL is loaded and recorded once; page callbacks reach the tab and the screen; an error shows
    // the error page, whose refresh loads the page again past the cache; the next good load clears it.
    @Test
    public void openUrlLoadsRecordsAndErrorPageClearsOnSuccess() {
        assertEquals(URL, shadowOf(tab).getLastLoadedUrl());
        assertEquals(1, historyCount());
        assertEquals(1, PrefsWriter.getInt(main, LoadStats.LOAD_COUNT_KEY, 0));

        client.onPageStarted(tab, URL, null);
        chrome.onProgressChanged(tab, 40);
        chrome.onReceivedTitle(tab, "Example");
        assertEquals(1, historyCount());
        assertEquals(40, tab.getProgress());
        assertEquals("Example", main.getTitle().toString());

        client.onReceivedError(tab, -2, "net error", URL);
        client.onPageFinished(tab, URL);
        assertTrue(tab.loadError);
        assertEquals(tab, tab.errorView.getParent());

        ((ViewGroup) tab.errorView).getChildAt(1).performClick();
        assertFalse(tab.loadError);
        assertEquals(WebSettings.LOAD_NO_CACHE, tab.getSettings().getCacheMode());
        assertEquals(URL, shadowOf(tab).getLastLoadedUrl());

        client.onPageStarted(tab, URL, null);
        client.onPageFinished(tab, URL);
        assertNull(tab.errorView.getParent());
        assertEquals(WebSettings.LOAD_DEFAULT, tab.getSettings().getCacheMode());
    }

    // History: a link leads to a second page; back returns to the first, which is the history start,
    // so the main screen's back then leaves the tab for home.
    @Test
    public void backStopsAtHistoryStartAndMainScreenShowsHome() {
        shadowOf(tab).pushEntryToHistory(URL);
        client.doUpdateVisitedHistory(tab, URL, false);
        String second = "https://example.com/b";
        assertFalse(client.shouldOverrideUrlLoading(tab, second));
        shadowOf(tab).pushEntryToHistory(second);
        client.onPageStarted(tab, second, null);
        tab.historyUpdatePending = true;
        client.doUpdateVisitedHistory(tab, second, false);
        assertEquals(second, tab.getUrl());
        assertTrue(tab.canGoBack());

        tab.goBack();
        assertEquals(1, shadowOf(tab).getGoBackInvocations());
        client.doUpdateVisitedHistory(tab, URL, false);
        assertEquals(URL, tab.getUrl());
        assertFalse(tab.canGoBack());

        tab.goForward();
        assertEquals(1, shadowOf(tab).getGoForwardInvocations());
        main.onBackPressed();
        assertEquals(View.GONE, ((View) tab.getParent()).getVisibility());
    }

    private static void press(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Object dialog, String button) {
        ((View) ReflectionHelpers.getField(dialog, button)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Form resubmission: Resend sends the resend message, Don't resend the other; the dialog closes.
    @Test
    public void formResubmissionSendsTheChosenMessage() {
        final List<Integer> sent = new ArrayList<>();
        Handler target = new Handler(Looper.getMainLooper(), msg -> sent.add(msg.what));
        client.onFormResubmission(tab, target.obtainMessage(2), target.obtainMessage(1));
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        click(dialog, "positiveButton");
        client.onFormResubmission(tab, target.obtainMessage(2), target.obtainMessage(1));
        click(dialog, "negativeButton");
        assertEquals(Arrays.asList(1, 2), sent);
        assertFalse(dialog.isShowing());
    }

    // HTTP auth: confirm proceeds with what was typed, cancel cancels. SSL: an error is cancelled with
    // a warning; going on reloads and remembers the failing host, whose next error proceeds; another
    // host's error on that page is still cancelled.
    @Test
    public void httpAuthAndSslErrors() {
        final List<String> calls = new ArrayList<>();
        HttpAuthHandler auth = new HttpAuthHandler() {
            public void proceed(String username, String password) { calls.add(username + ":" + password); }
            public void cancel() { calls.add("cancel"); }
        };
        client.onReceivedHttpAuthRequest(tab, auth, "example.com", "realm");
        LoginDialog login = (LoginDialog) ShadowDialog.getLatestDialog();
        ((EditText) ReflectionHelpers.getField(login, "usernameView")).setText("me");
        ((EditText) ReflectionHelpers.getField(login, "passwordView")).setText("pw");
        click(login, "confirmButton");
        assertFalse(login.isShowing());
        client.onReceivedHttpAuthRequest(tab, auth, "example.com", "realm");
        click(ShadowDialog.getLatestDialog(), "cancelButton");

        SslErrorHandler ssl = new SslErrorHandler() {
            public void proceed() { calls.add("proceed"); }
            public void cancel() { calls.add("ssl-cancel"); }
        };
        SslCertificate cert = new SslCertificate("example.com", "test CA", "2026-01-01", "2027-01-01");
        SslError error = new SslError(SslError.SSL_UNTRUSTED, cert, URL);
        client.onReceivedSslError(tab, ssl, error);
        press(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, shadowOf(tab).getReloadInvocations());
        client.onReceivedSslError(tab, ssl, error);
        client.onReceivedSslError(tab, ssl, new SslError(SslError.SSL_UNTRUSTED, cert, "https://cdn.example.org/x.js"));
        assertEquals(Arrays.asList("me:pw", "cancel", "ssl-cancel", "proceed", "ssl-cancel"), calls);
    }

    // A permission request is asked in a dialog (allow grants it); a JS prompt is answered through the
    // main screen; storage quotas grow within the shared quota and are refused past it.
    @Test
    public void permissionJsPromptAndQuotas() {
        final String[] asked = {PermissionRequest.RESOURCE_VIDEO_CAPTURE};
        final List<String[]> granted = new ArrayList<>();
        chrome.onPermissionRequest(new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse(URL); }
            public String[] getResources() { return asked; }
            public void grant(String[] resources) { granted.add(resources); }
            public void deny() { }
        });
        press(ShadowAlertDialog.getLatestAlertDialog());
        assertArrayEquals(asked, granted.get(0));

        JsPromptResult result = new JsPromptResult(res -> { });
        assertTrue(chrome.onJsPrompt(tab, URL, "name?", "x", result));
        press(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("x", result.getStringResult());

        ShadowStatFs.registerStats(main.getFilesDir(), 100000, 100000, 100000);
        ReflectionHelpers.setStaticField(StorageQuota.class, "instance", null);
        final long[] quota = {-1};
        WebStorage.QuotaUpdater updater = q -> quota[0] = q;
        chrome.onExceededDatabaseQuota(URL, "db", 0, 1000, 0, updater);
        assertEquals(1000, quota[0]);
        chrome.onReachedMaxAppCacheSize(100, 0, updater);
        assertEquals(100 + 524288, quota[0]);
        chrome.onReachedMaxAppCacheSize(StorageQuota.getInstance().totalQuota, 0, updater);
        assertEquals(0, quota[0]);
    }

    // The file chooser starts for result; a chosen file, or else the camera's file, goes back to the page.
    @Test
    public void fileChooserHandsChosenOrCapturedFileBack() throws Exception {
        final List<Uri[]> got = new ArrayList<>();
        assertTrue(chrome.onShowFileChooser(tab, got::add, null));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(4102, started.requestCode);
        Uri picked = Uri.parse("content://files/1");
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[] {picked}, got.get(0));

        chrome.onShowFileChooser(tab, got::add, null);
        started = shadowOf(main).getNextStartedActivityForResult();
        FileChooser chooser = ReflectionHelpers.getField(ReflectionHelpers.getField(main, "webViewHolder"), "fileChooser");
        File photo = new File(chooser.cameraFilePath);
        assertTrue(photo.createNewFile());
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[] {Uri.fromFile(photo)}, got.get(1));
    }
}
