/*
 * Drives NewsChannelView on a bare Robolectric activity, with no host page, and observes it
 * through three things: a recording NewsController proxy, the intents the activity starts and the
 * "NewsStats" log tag. The first test waits for the view's background channel request to report,
 * then checks the height it computes once a listener supplies a base value. The second test feeds
 * parsed beans into the result callbacks, switches news-centre mode around a tab change and clicks
 * the channels button. The channelLoaded list is written by the proxy and read by the first test,
 * in call order.
 */
package news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.valteto.app.R;
import com.valteto.news.request.bean.ListBean;
import com.valteto.news.request.bean.NewsVideoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.NewsChannelSetActivity;
import defPackage.NewsDetailActivity;
import unnamed.DialogUtils;
import unnamed.NewsChannelView;
import unnamed.NewsController;

// The home page's news centre: channel load sets the height, items open the detail screen,
// stay durations are reported, and the channel settings open.
@RunWith(RobolectricTestRunner.class)
public class NewsCenterTest {
    /**
     * Holds the argument of each setChannelLoaded call, in the order made. The first test reads
     * index 0 and then index 1, so each load must append exactly one entry.
     */
    private final List<Object> channelLoaded = new ArrayList<>();

    private NewsController controller() {
        // A dynamic proxy stands in for NewsController without implementing every method; only two
        // method names are acted on.
        return (NewsController) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{NewsController.class}, (proxy, method, args) -> {
                    if (method.getName().equals("setChannelLoaded")) {
                        channelLoaded.add(args[0]);
                    }
                    // isNewsCenterEnabled answers true and every other method answers null. A
                    // proxy returning null for a primitive return type throws
                    // NullPointerException, so any such method the view calls must be answered
                    // here.
                    return method.getName().equals("isNewsCenterEnabled") ? Boolean.TRUE : null;
                });
    }

    @Test
    public void channelLoadSetsHeight() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewsChannelView view = new NewsChannelView(activity);
        view.onLoadChannelSuccess();
        // With neither a controller nor a listener set, a successful load leaves the height at 0.
        assertEquals(0, view.getNewsCenterLayoutParams().height);

        // Setting the controller starts the view's own channel request off the main thread; the
        // loop below waits for its report.
        view.setController(controller());
        // the news centre's own channel request ends in a failure: the answer can't be decoded (charset)
        for (int i = 0; i < 250 && channelLoaded.isEmpty(); i++) {
            // Runs up to 250 rounds of 20 ms, about five seconds, draining the main looper each
            // round so posted results are delivered. The loop stops as soon as the first report
            // arrives.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If nothing arrived within the wait, get(0) throws IndexOutOfBoundsException instead of
        // failing the assertion.
        assertEquals(Boolean.FALSE, channelLoaded.get(0));

        // The listener's answer, 1000, is the base from which the height is computed.
        view.setListener(() -> 1000);
        view.onLoadChannelSuccess();
        assertEquals(Boolean.TRUE, channelLoaded.get(1));
        // height = listener value − home_top_offset_height in pixels + 42 dp in pixels. For
        // example, with a 100 px offset at Robolectric's default mdpi, where 42 dp is 42 px, the
        // height is 1000 − 100 + 42 = 942.
        int expected = 1000 - (int) activity.getResources().getDimension(R.dimen.home_top_offset_height)
                + DialogUtils.dpToPx(activity, 42f);
        assertEquals(expected, view.getNewsCenterLayoutParams().height);
    }

    @Test
    public void itemsOpenDetailAndDurationsAndSettings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        NewsChannelView view = new NewsChannelView(activity);
        Gson gson = new Gson();

        // A news bean opens NewsDetailActivity at once, carrying the bean as a parcelable extra
        // keyed by ListBean's class name.
        view.onNewsRequestResult(gson.fromJson("{title:'Comet'}", ListBean.class), 1);
        Intent article = shadow.getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("Comet", ((ListBean) article.getParcelableExtra(ListBean.class.getName())).getTitle());

        NewsVideoBean video = gson.fromJson("{article_title:'Stars',type:20000}", NewsVideoBean.class);
        // With 0 as the last argument nothing starts. With 1, the same type-20000 video opens the
        // detail screen as a ListBean whose title is the video's article_title.
        view.onVideoRequestResult(video, 1, 0);
        assertNull(shadow.getNextStartedActivity());
        view.onVideoRequestResult(video, 1, 1);
        assertEquals("Stars", ((ListBean) shadow.getNextStartedActivity()
                .getParcelableExtra(ListBean.class.getName())).getTitle());

        // Clearing the log first means only the stay reports from this mode and tab sequence are
        // counted.
        ShadowLog.clear();
        // Entering the mode, moving to tab 3 and leaving it logs two lines. The first names tab 0
        // and the second tab 3, matched as a number between spaces.
        view.setIsNewsCenterMode(true);
        view.onTabChanged(3);
        view.setIsNewsCenterMode(false);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("NewsStats");
        assertEquals(2, logs.size());
        assertTrue(logs.get(0).msg.contains(" 0 "));
        assertTrue(logs.get(1).msg.contains(" 3 "));

        // the news centre's channels button
        ((ViewGroup) view.newsCenterView.getChildAt(0)).getChildAt(2).performClick();
        // The button is the third child of newsCenterView's first child. It opens
        // NewsChannelSetActivity for a result with request code 4114.
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(4114, settings.requestCode);
        assertEquals(NewsChannelSetActivity.class.getName(), settings.intent.getComponent().getClassName());
    }
}
