package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import defPackage.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    // J16: the URL is loaded and recorded once; page callbacks reach the tab and the screen; an error shows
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

    // J16: history: a link leads to a second page; back returns to the first, which is the history start,
    // so the main screen's back then leaves the tab for home.
    @Test
    public void backStopsAtHistoryStartAndMainScreenShowsHome() {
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
        assertEquals(android.view.View.GONE, ((android.view.View) tab.getParent()).getVisibility());
    }
}
