/*
 * Fills the NewsSession singleton's cache before the list screen exists. It then reaches
 * NewsListActivity the way a user does: it picks the news entry in MainActivity's menu and builds
 * the screen from the intent that pick started. Finally it clicks each row of the RecyclerView.
 * The row's content picks the target: a ListBean opens NewsDetailActivity, a video opens
 * VideoDetailActivity with its position, and the settings button and back navigation start their
 * own screens.
 */
package news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.valteto.app.R;
import com.valteto.news.request.bean.ListBean;
import com.valteto.news.request.bean.NewsVideoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import defPackage.MainActivity;
import defPackage.NewsDetailActivity;
import defPackage.NewsListActivity;
import defPackage.SettingsActivity;
import defPackage.VideoDetailActivity;
import unnamed.NewsItem;
import unnamed.NewsSession;

// The news list screen, opened from the main screen's menu, shows the session's news and opens articles, videos, settings and the main screen.
@RunWith(RobolectricTestRunner.class)
public class NewsListTest {
    /**
     * Gson's fromJson(String) reads leniently, which is what lets the test JSON below use unquoted
     * keys and single-quoted values.
     */
    private static final Gson GSON = new Gson();

    /**
     * Sets video when the flag is true and news otherwise; the other field keeps whatever
     * NewsItem's constructor gave it.
     */
    static NewsItem item(String json, boolean video) {
        NewsItem item = new NewsItem();
        if (video) {
            item.video = GSON.fromJson(json, NewsVideoBean.class);
        } else {
            item.news = GSON.fromJson(json, ListBean.class);
        }
        return item;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that isn't laid out, so the list
     * must already be laid out; otherwise this throws NullPointerException. Returns the next
     * intent the activity started, or null if none.
     */
    private static Intent click(NewsListActivity activity, RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsCachedNewsAndOpensItems() {
        Context app = RuntimeEnvironment.getApplication();
        NewsSession session = NewsSession.getInstance(app);
        // NewsSession is a process-wide singleton, so clearing it first stops items left by other
        // tests from changing the expected count of 3.
        session.cachedNews.clear();
        session.cachedNews.add(item("{title:'Park opens',origin_source_url:'http://localhost/a'}", false));
        session.cachedNews.add(item("{article_title:'Market',type:1}", true));
        session.cachedNews.add(item("{article_title:'Lecture',type:20000,id:7}", true));

        // MainActivity is started with a VIEW intent for a web address. BrowserTabTest.pick then
        // selects its news menu entry, and the intent that selection started builds the list
        // screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://example.com/"))).setup().get();
        unnamed.BrowserTabTest.pick(main, R.id.menu_news);
        NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Idling runs posted work so the adapter is filled and laid out before rows are counted or
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.news_list_view);
        assertEquals(3, list.getAdapter().getItemCount());
        // One showing of the list raises show_count in the "news_session" preferences to 1. This
        // holds only when the count starts at 0 in this test's application.
        assertEquals(1, app.getSharedPreferences("news_session", 0).getInt("show_count", 0));

        Intent article = click(activity, list, 0);
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("Park opens", ((ListBean) article.getParcelableExtra(ListBean.class.getName())).getTitle());

        Intent video = click(activity, list, 1);
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("Market", ((NewsVideoBean) video.getParcelableExtra(NewsVideoBean.class.getName()))
                .getArticle_title());
        // The position extra equals the clicked row's adapter position, 1.
        assertEquals(1, video.getIntExtra(VideoDetailActivity.EXTRA_POSITION, -1));

        // a video of type 20000 opens as an article made from the video
        Intent videoArticle = click(activity, list, 2);
        assertEquals(NewsDetailActivity.class.getName(), videoArticle.getComponent().getClassName());
        assertEquals("Lecture", ((ListBean) videoArticle.getParcelableExtra(ListBean.class.getName())).getTitle());

        activity.findViewById(R.id.settings_button).performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Back starts MainActivity and finishes the list screen.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
