package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import defPackage.BannerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J31: the keyword banner. */
@RunWith(RobolectricTestRunner.class)
public class KeywordBannerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static void await(List<Message> messages, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (messages.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, messages.size());
    }

    /** The prop file is read on start and again when it is updated; its name is hidden, so no file is found. */
    @Test
    public void keywordsAreReadOnStartAndOnPropFileUpdate() throws Exception {
        final List<Message> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        };
        KeywordBanner banner = new KeywordBanner(context, handler);
        try {
            await(messages, 1);
            EventBus.getDefault().post(new PropFileManager.UpdateEvent(KeywordBanner.PROP_FILE_NAME));
            await(messages, 2);
            assertEquals(2001, messages.get(1).what);
            assertNull(messages.get(1).obj);
        } finally {
            EventBus.getDefault().unregister(banner);
        }
    }

    @Test
    public void filterHidesBannerOnKeywordUrlAndListenerActs() {
        KeywordBanner banner = new KeywordBanner(context, null);
        EventBus.getDefault().unregister(banner);
        BannerView view = new BannerView(context);
        view.setListener(new KeywordBannerListener(banner));
        banner.bannerView = view;
        banner.keywords = new String[]{"casino games ", "bet"};

        banner.filter("https://example.com/news", false);
        assertTrue(banner.filtered);
        assertEquals(View.VISIBLE, view.getVisibility());
        banner.filter("about:blank", false);
        assertFalse(banner.filtered);
        banner.filter("https://example.com/Casino%20Games", true);
        assertEquals(View.VISIBLE, view.getVisibility());
        banner.filter("https://example.com/Casino%20Games", false);
        assertFalse(banner.filtered);
        assertEquals(View.GONE, view.getVisibility());

        final boolean[] matched = new boolean[1];
        banner.matchListener = () -> matched[0] = true;
        view.setVisibility(View.VISIBLE);
        view.getChildAt(0).performClick();
        assertTrue(matched[0]);
        view.getChildAt(1).performClick();
        assertEquals(View.GONE, view.getVisibility());
    }
}
