/*
 * The test class is itself the NewsClickListener and is installed both as the view's callback and
 * as its adapter's listener, so every handed-on tap lands in one of the fields. bind builds a
 * ListBean row whose sub_list is a JSON string, binds it, and lays the view out at a fixed width
 * so item views exist to be found and clicked. The first test walks through a news row, a playable
 * video, a type-20000 video and the more button; the second passes text that isn't JSON.
 */
package news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valteto.app.R;
import com.valteto.news.request.bean.ListBean;
import com.valteto.news.request.bean.NewsVideoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import defPackage.NewsRecommendView;
import defPackage.VideoPlayActivity;
import unnamed.NewsClickListener;

// A recommended row shows its sub_list's news and videos side by side and hands taps on.
@RunWith(RobolectricTestRunner.class)
public class NewsRecommendTest implements NewsClickListener {
    private Activity activity;
    private NewsRecommendView view;
    private ListBean clickedNews;
    private NewsVideoBean clickedVideo;
    private int openDetail;
    /**
     * -1 means onMoreClick has not been called; after the more tap it holds the row's
     * jump_channel, 2.
     */
    private int moreChannel = -1;

    @Override
    public void onMoreClick(int jumpChannel) {
        moreChannel = jumpChannel;
    }

    @Override
    public void onNewsClick(ListBean news, int catesId) {
        clickedNews = news;
    }

    @Override
    public void onVideoClick(NewsVideoBean video, int catesId, int detail) {
        clickedVideo = video;
        openDetail = detail;
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new NewsRecommendView(activity, null);
        // Both slots point at this test, so taps from the more button and from the adapter's rows
        // reach the same fields.
        view.callback = this;
        view.adapter.listener = this;
        ((RecyclerView) view.findViewById(R.id.recycleView)).setItemAnimator(null);
    }

    private void bind(String subList) {
        JsonObject json = new JsonObject();
        json.addProperty("title", "Picks");
        json.addProperty("jump_channel", 2);
        // sub_list is stored as a string property containing JSON, not as a nested array; the view
        // parses it itself when bound.
        json.addProperty("sub_list", subList);
        ListBean row = new Gson().fromJson(json, ListBean.class);
        view.bind(activity, row);
        layout();
    }

    private void layout() {
        // Measures at exactly 3000 px wide with unbounded height, then lays out at the measured
        // height so the RecyclerView binds its rows. Calling it again after a tap rebinds rows
        // whose state changed.
        view.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 3000, view.getMeasuredHeight());
    }

    private View item(int position) {
        return ((RecyclerView) view.findViewById(R.id.recycleView)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void showsSubListAndHandsTapsOn() {
        bind("[{requestId:'q',list:[{resource_id:'n1',title:'Bees'}],"
                + "video_list:[{resource_id:'v1',type:1,article_title:'Fern',duration:65},"
                + "{resource_id:'v2',type:20000,article_title:'Stars'}]}]");
        assertEquals("Picks", ((TextView) view.findViewById(R.id.title_tv)).getText().toString());
        // One sub_list entry with one news item and two videos gives 3 adapter items: the news
        // first, then the videos in order.
        assertEquals(3, view.adapter.getItemCount());
        // A duration of 65 seconds shows as minutes and two-digit seconds, 1:05.
        assertEquals("1:05", ((TextView) item(1).findViewById(R.id.video_duration_tv)).getText().toString());

        item(0).performClick();
        assertEquals("Bees", clickedNews.getTitle());
        // Laying out again lets the tapped news row rebind with the read text colour.
        layout();
        assertEquals(activity.getColor(R.color.news_read_text_color),
                ((TextView) item(0).findViewById(R.id.title)).getCurrentTextColor());

        // autoStart is a static flag on VideoPlayActivity. Setting it true first lets the check
        // below show that tapping the type-1 video clears it.
        VideoPlayActivity.autoStart = true;
        item(1).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Fern", ((NewsVideoBean) play.getParcelableExtra(NewsVideoBean.class.getName()))
                .getArticle_title());
        assertFalse(VideoPlayActivity.autoStart);
        // The type-1 video starts VideoPlayActivity from the view itself and is not handed to the
        // listener.
        assertNull(clickedVideo);

        item(2).performClick();
        assertEquals("Stars", clickedVideo.getArticle_title());
        // The type-20000 video is handed to the listener with detail 1, and the view starts
        // nothing.
        assertEquals(1, openDetail);
        assertNull(shadowOf(activity).getNextStartedActivity());

        view.findViewById(R.id.more).performClick();
        assertEquals(2, moreChannel);
    }

    @Test
    public void badSubListShowsNothing() {
        bind("not json");
        // A sub_list that can't be parsed leaves the adapter empty rather than throwing out of
        // bind.
        assertEquals(0, view.adapter.getItemCount());
    }
}
