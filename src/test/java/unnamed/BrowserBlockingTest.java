package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.*;

import com.valteto.adblock.AdBlockJavascriptInterface;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.*;

import defPackage.MainActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// Ad and privacy blocking of a browser tab, with the requests a page makes handed to its client.
@RunWith(RobolectricTestRunner.class)
public class BrowserBlockingTest {

    static final String PAGE = "https://news.example.com/";
    MainActivity main;
    BrowserWebView tab;
    WebViewClient client;

    @Before
    public void open() throws Exception {
        BrowserTabTest.resetSingletons();
        main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE))).setup().get();
        tab = (BrowserWebView) main.getCurrentWebView();
        client = shadowOf(tab).getWebViewClient();
        client.onPageStarted(tab, PAGE, null);
    }

    static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        java.nio.file.Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    private boolean blocked(String url) {
        WebResourceResponse response = client.shouldInterceptRequest(tab, url);
        return response != null && response.getData() != null;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    // The rules load on first use, from the app's files or else the shipped list; blocked requests get an
    // empty answer, allow rules and the whitelist let requests through; at page end the count reaches the app
    // total, the host's record and one toast; a later count on the same page is added once, without a toast.
    @Test
    public void adsBlockedCountedAndToastedOncePerUrl() throws Exception {
        write(new File(main.getFilesDir(), AdBlockRules.FILE_NAME),
                "! list\n||ads.example.net^\n@@||ads.example.net/ok/\n||track.example.org^$third-party\nexample.com##.banner\n");
        assertFalse(blocked("https://ads.example.net/a.js"));
        waitFor(() -> !AdBlockRules.getInstance().loading);
        assertTrue(blocked("https://ads.example.net/a.js"));
        assertFalse(blocked("https://ads.example.net/ok/b.js"));
        assertTrue(blocked("https://track.example.org/p.gif"));
        assertFalse(blocked("https://cdn.example.com/app.js"));
        assertEquals(2, tab.pendingAdBlockCount);

        client.onPageFinished(tab, PAGE);
        waitFor(() -> tab.pendingAdBlockCount == 0);
        assertEquals(2, AppConfig.getInstance().blockedAdCount);
        assertEquals(1, AppConfig.getInstance().adBlockToastCount);
        assertEquals(2, AdBlockRecordStore.getBlockedCount(main.getContentResolver(), "example.com"));

        tab.pendingAdBlockCount = 1;
        new AdBlockToastTask(tab).run();
        assertEquals(1, AppConfig.getInstance().adBlockToastCount);
        assertEquals(3, AppConfig.getInstance().blockedAdCount);
        assertEquals(0, tab.pendingAdBlockCount);

        // with no list in the app's files, the one the app ships blocks
        new File(main.getFilesDir(), AdBlockRules.FILE_NAME).delete();
        ReflectionHelpers.setStaticField(AdBlockRules.class, "instance", null);
        client.onPageStarted(tab, PAGE, null);
        blocked("https://ad.doubleclick.net/a.js");
        waitFor(() -> !AdBlockRules.getInstance().loading);
        assertTrue(blocked("https://ad.doubleclick.net/a.js"));
        assertFalse(blocked("https://ads.example.net/a.js"));

        PrefsWriter.putString(main, AdBlockWhitelist.WHITELIST_KEY, "news.example");
        assertFalse(blocked("https://ad.doubleclick.net/a.js"));
    }

    // The page script's reports: marked ads are kept and noticed, hidden counts reach the tab,
    // and a host past the prompt threshold is prompted once instead of toasted.
    @Test
    public void scriptReportsAndHostPrompt() throws Exception {
        AdBlockJavascriptInterface script = ReflectionHelpers.getField(tab, "adBlockInterface");
        script.addAdBlockRule("example.com", ".ad");
        script.addAdBlockRule("example.com", ".ad");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(com.valteto.app.R.string.marked_ads, 1), ShadowToast.getTextOfLatestToast());
        script.notifyNotFindAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(0x7f0f034e), ShadowToast.getTextOfLatestToast());

        script.onBlockAdComplete("news.example.com", 3);
        assertEquals(3, PrefsWriter.getInt(main, AdBlockManager.HIDDEN_COUNT_KEY + "news.example.com", 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, AdBlockRecordStore.getBlockedCount(main.getContentResolver(), "example.com"));

        AdBlockRecord record = new AdBlockRecord();
        record.host = "example.com";
        record.hostHash = record.host.hashCode();
        record.count = HostLookupService.PROMPT_THRESHOLD;
        AdBlockRecordStore.insert(main.getContentResolver(), record);
        assertEquals("example.com", HostLookupService.getInstance().lookup("example.com"));
        final String prompt = main.getString(com.valteto.app.R.string.adblock_prompt, "example.com");
        client.onPageFinished(tab, PAGE);
        waitFor(() -> prompt.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(HostLookupService.getInstance().lookup("example.com"));
    }

    // In an incognito tab (from the main screen's menu), third-party requests to hosts of an enabled list
    // (or their subdomains) are answered empty and counted; first-party, unlisted, excepted and disabled-list
    // requests pass; a normal tab blocks none; with no lists in the app's files, the shipped one blocks.
    @Test
    public void privacyBlockingInIncognito() throws Exception {
        File dir = new File(main.getFilesDir(), PrivacyBlocker.DIR_NAME);
        write(new File(dir, "trackers.txt"), "# trackers\ntracker.net\n");
        write(new File(dir, "social.txt"), "social.org\n");
        write(new File(dir, PrivacyBlocker.EXCEPTIONS_FILE), "example.com cdn.tracker.net\n");
        PrefsWriter.putString(main, PrivacySettings.DISABLED_LISTS_KEY, "social");
        assertFalse(blocked("https://a.tracker.net/p.js"));

        final List<Integer> counts = new ArrayList<>();
        tab.setBlockChangeListener(counts::add);
        BrowserTabTest.pick(main, com.valteto.app.R.id.menu_incognito);
        assertTrue(tab.incognito);
        client.onPageStarted(tab, "https://shop.other.com/", null);
        assertTrue(blocked("https://a.tracker.net/p.js"));
        assertTrue(blocked("https://tracker.net/q.js"));
        assertFalse(blocked("https://social.org/w.js"));
        assertFalse(blocked("https://cdn.other.org/x.js"));
        assertFalse(blocked("https://shop.other.com/self.js"));
        client.onPageStarted(tab, PAGE, null);
        assertFalse(blocked("https://cdn.tracker.net/x.js"));
        assertEquals(0, tab.getPrivacyBlockCount());
        assertTrue(blocked("https://a.tracker.net/p.js"));

        assertEquals(java.util.Arrays.asList(1, 2, 1), counts);
        assertEquals(3, PrivacySettings.getInstance().blockedCount);
        assertEquals(3, PrefsWriter.getInt(main, PrivacySettings.blockedCountKey, 0));

        // with no list in the app's files, the one the app ships blocks
        for (File file : dir.listFiles()) {
            assertTrue(file.delete());
        }
        ReflectionHelpers.setStaticField(PrivacyBlocker.class, "instance", null);
        assertTrue(blocked("https://www.google-analytics.com/ga.js"));
        assertFalse(blocked("https://a.tracker.net/p.js"));
    }
}
