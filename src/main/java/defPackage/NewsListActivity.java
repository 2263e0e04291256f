/*
 * Shows a news feed in a RecyclerView, using items cached in NewsSession when there are any and
 * otherwise asking NewsLoader, which reports back through onNewsLoaded. onCreate also stamps the
 * show time, increments the show count and logs a show event. Article clicks go to
 * NewsDetailActivity, and video clicks go to VideoDetailActivity or, when not flagged as video, to
 * the same detail screen through a ListBean built from the video bean. Close and Back log a close
 * event, start MainActivity and finish, and onDestroy clears the session's cached list.
 */
package defPackage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valteto.news.request.bean.ListBean;
import com.valteto.news.request.bean.NewsVideoBean;
import com.valteto.widget.RecyclerViewLinearLayoutManager;

import java.util.List;

import unnamed.EventTracker;
import unnamed.NewsAdapter;
import unnamed.NewsItem;
import unnamed.NewsLoader;
import unnamed.NewsSession;
import unnamed.StatusBarUtil;
import unnamed.StringDecoder;

public class NewsListActivity extends Activity implements View.OnClickListener, NewsLoader.Callback, NewsAdapter.OnItemClickListener {
    private static final String TAG = StringDecoder.decode("");
    private RecyclerView recyclerView;
    private NewsAdapter adapter;
    private List<NewsItem> newsItems;
    private NewsLoader listLoader;
    private View settingsButton;
    private View exitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newslist);

        StatusBarUtil.setColor(this, this.getResources().getColor(R.color.news_status_bg));

        // getInstance(this) is called ahead of each static NewsSession accessor, and its return
        // value is discarded.
        NewsSession.getInstance(this);
        NewsSession.setLastShowTime(System.currentTimeMillis());
        NewsSession.getInstance(this);
        // The stored count is read and written back one higher, so 4 becomes 5 on this showing.
        int newsStepNumber = NewsSession.getShowCount() + 1;
        NewsSession.getInstance(this);
        NewsSession.setShowCount(newsStepNumber);
        // The timestamp is passed as a string by concatenating it with an empty literal.
        EventTracker.trackNewsShow(StringDecoder.decode(""), NewsSession.getInstance(this).sessionId, System.currentTimeMillis() + "");

        listLoader = new NewsLoader(this);
        recyclerView = findViewById(R.id.news_list_view);
        settingsButton = findViewById(R.id.settings_button);
        exitButton = findViewById(R.id.close_button);

        settingsButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        recyclerView.setLayoutManager(new RecyclerViewLinearLayoutManager(this));
        adapter = new NewsAdapter(this);
        // The click listener is set on the adapter before it is attached, so the first bound items
        // can already report clicks.
        adapter.onItemClickListener = this;
        recyclerView.setAdapter(adapter);

        // A non-empty cached list is shown directly without a network load; a null or empty cache
        // asks NewsLoader, with this activity as the callback.
        List<NewsItem> list = NewsSession.getInstance(this).cachedNews;
        if (list != null && list.size() > 0) {
            onNewsLoaded(list);
        } else {
            listLoader.load(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.settings_button:
                SettingsActivity.start(this);
                break;
            case R.id.close_button:
                EventTracker.trackNewsClose(StringDecoder.decode(""), NewsSession.getInstance(this).sessionId, System.currentTimeMillis() + "");
                launchMainActivity();
                break;
        }
    }

    private void launchMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // Launch flags are set as a raw bitmask, replacing any flags already on the intent.
        intent.setFlags(0x10080000);
        intent.setAction(StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        startActivity(intent);

        // The news screen is finished after MainActivity starts, so Back from there does not
        // return to it.
        finish();
    }

    @Override
    public final void onNewsLoaded(List<NewsItem> list) {
        newsItems = list;
        // A null or empty result is ignored and leaves whatever the adapter already shows.
        if (adapter != null && newsItems != null && newsItems.size() > 0) {
            adapter.setData(newsItems);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The session list is cleared in place; when the screen was filled from the cache,
        // newsItems refers to this same list and is emptied too.
        NewsSession.getInstance(this).cachedNews.clear();
    }

    @Override
    public void onBackPressed() {
        EventTracker.trackNewsClose(StringDecoder.decode(""), NewsSession.getInstance(this).sessionId, System.currentTimeMillis() + "");
        launchMainActivity();
    }

    @Override
    public final void onArticleClick(ListBean listBean) {
        // Articles use the shared detail path with no video bean.
        startDetailActivity(listBean, null, NewsLoader.newsType);
        EventTracker.trackNewsClick(StringDecoder.decode(""), StringDecoder.decode(""), NewsSession.getInstance(this).sessionId, System.currentTimeMillis() + "");
    }

    @Override
    public final void onVideoClick(NewsVideoBean newsVideoBean, int position, boolean isVideo) {
        // Items flagged as video open the video player with the bean, its list position and the
        // news type; other items are converted to an article and opened in NewsDetailActivity.
        if (isVideo) {
            Intent intent = new Intent(this, VideoDetailActivity.class);
            intent.putExtra(NewsVideoBean.class.getName(), newsVideoBean);
            intent.putExtra(VideoDetailActivity.EXTRA_POSITION, position);
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
            intent.putExtra(VideoDetailActivity.EXTRA_NEWS_TYPE, NewsLoader.newsType);
            startActivity(intent);
            EventTracker.trackNewsClick(StringDecoder.decode(""), StringDecoder.decode(""), NewsSession.getInstance(this).sessionId, System.currentTimeMillis() + "");
        } else {
            startDetailActivity(null, newsVideoBean, NewsLoader.newsType);
            EventTracker.trackNewsClick(StringDecoder.decode(""), StringDecoder.decode(""), NewsSession.getInstance(this).sessionId, System.currentTimeMillis() + "");
        }
    }

    /**
     * A video bean takes precedence over a list bean. Its constructor fields plus request id, dot
     * text, content type, id and source id are copied into a new ListBean, and breakType is set
     * from a different decoded value for each source. With both beans null, nothing is started.
     */
    private void startDetailActivity(ListBean listBean, NewsVideoBean videoBean, int newsItemType) {
        String breakType = null;
        if (videoBean != null) {
            listBean = new ListBean(videoBean.getArticle_title(),
                    videoBean.getOrigin_source_url(),
                    videoBean.getShare_url(),
                    videoBean.getType(),
                    videoBean.getSource(),
                    videoBean.getStats_ext_info(),
                    videoBean.getCategory(),
                    videoBean.getSecond_category(),
                    videoBean.getShow());
            listBean.setRequestId(videoBean.getRequestId());
            listBean.setDot_text(videoBean.getDot_text());
            listBean.setContent_type(videoBean.getContent_type());
            listBean.setId(videoBean.getId());
            listBean.setSource_id(videoBean.getSource_id());

            breakType = StringDecoder.decode("");
        } else if (listBean != null) {
            breakType = StringDecoder.decode("");
        }

        if (listBean == null) {
            return;
        }

        Intent intent = new Intent(this, NewsDetailActivity.class);
        intent.putExtra(StringDecoder.decode(""), newsItemType);
        intent.putExtra(StringDecoder.decode(""), breakType);
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        // The bean is stored under its class name as the extra key, so the reader must use
        // ListBean.class.getName().
        intent.putExtra(ListBean.class.getName(), listBean);
        startActivity(intent);
    }
}
