/*
 * Drives the main screen's keyword banner from start to end. It opens a page in MainActivity,
 * reaches the banner and its handler by reflection, and feeds keywords in as a message. It then
 * fires onPageStarted on the tab's WebViewClient to see when the banner is shown, hidden or marked
 * filtered. Finally it clicks the banner's two children, posts a prop file update on EventBus, and
 * checks that destroying the activity unregisters the banner.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import defPackage.BannerView;
import defPackage.MainActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The keyword banner over the main screen's tab, filtered as each page starts loading. */
@RunWith(RobolectricTestRunner.class)
public class KeywordBannerTest {

    /**
     * Polls up to 250 times, 20 ms apart, so for about 5 seconds at most, and drains the main
     * looper each round so that posted results get delivered; the final assert fails the test if
     * the condition never held.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void pageLoadsFilterTheBannerAndItsKeywordsFollowThePropFile() throws Exception {
        // Clears shared singletons first, so leftovers from earlier tests do not reach this
        // activity.
        BrowserTabTest.resetSingletons();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/"))).setup();
        MainActivity main = controller.get();
        KeywordBanner banner = ReflectionHelpers.getField(main, "keywordBanner");
        BrowserWebView tab = (BrowserWebView) main.getCurrentWebView();
        WebViewClient client = shadowOf(tab).getWebViewClient();
        BannerView view = banner.bannerView;
        // A shared parent means the banner sits over the tab in the same container.
        assertEquals(tab.getParent(), view.getParent());

        // the prop file's content (message 2001) becomes the keywords
        Handler handler = ReflectionHelpers.getField(banner, "handler");
        // The text is split on commas with no trimming, so "casino games ,bet" gives "casino games
        // " with its trailing space, and "bet".
        handler.obtainMessage(2001, "casino games ,bet").sendToTarget();
        // Idling the main looper delivers the message before keywords are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{"casino games ", "bet"}, banner.keywords);

        // the first page shows the banner; a keyword page hides it
        client.onPageStarted(tab, "https://example.com/news", null);
        assertTrue(banner.filtered);
        assertEquals(View.VISIBLE, view.getVisibility());
        // about:blank clears the filtered flag but leaves the banner as it was.
        client.onPageStarted(tab, "about:blank", null);
        assertFalse(banner.filtered);
        assertEquals(View.VISIBLE, view.getVisibility());
        // The address holds "Casino%20Games" while the keyword is lowercase, so the match has to
        // see past URL encoding and letter case.
        client.onPageStarted(tab, "https://example.com/Casino%20Games", null);
        assertFalse(banner.filtered);
        assertEquals(View.GONE, view.getVisibility());

        // A one-element array lets the lambda set a flag that the test reads afterwards.
        final boolean[] matched = new boolean[1];
        banner.matchListener = () -> matched[0] = true;
        view.setVisibility(View.VISIBLE);
        // The first child reports a match through the listener; the second child closes the
        // banner.
        view.getChildAt(0).performClick();
        assertTrue(matched[0]);
        view.getChildAt(1).performClick();
        assertEquals(View.GONE, view.getVisibility());

        // an update of the prop file reads it again; its name is hidden, so no file is found
        EventBus.getDefault().post(new PropFileManager.UpdateEvent(KeywordBanner.PROP_FILE_NAME));
        waitFor(() -> banner.keywords == null);
        controller.destroy();
        // The banner must leave EventBus on destroy, or the bus would keep it and the dead
        // activity alive.
        assertFalse(EventBus.getDefault().isRegistered(banner));
    }
}
