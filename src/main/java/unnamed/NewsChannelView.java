/*
 * Hosts the news center view on the home page and answers its callbacks. A successful channel load
 * sizes the news center from the HeightProvider or from screen metrics, or collapses it to zero
 * when the news center is off. A failed load asks the home adapter to refresh its height. Article
 * and video clicks become a ListBean opened in NewsDetailActivity. While news center mode is on,
 * enterTimeMillis marks when viewing began. Tab switches, leaving the mode, hiding the home page
 * or losing window focus then call reportStayDuration, which logs the elapsed time for currentTab.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import defPackage.HomePageRecyclerView;
import app.NewsChannelSetActivity;
import defPackage.NewsDetailActivity;

import com.valteto.news.NewsCenterView;
import com.valteto.news.request.bean.ListBean;
import com.valteto.news.request.bean.NewsVideoBean;
import com.valteto.news.request.bean.VideoCatesbean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class NewsChannelView extends BaseHomeView implements NewsItemListener, NewsCenterView.NewsRequestCallback {
    public static final String TAG = StringDecoder.decode("");
    public int currentTab;
    private Context context;
    /**
     * Zero means no viewing period is open. A positive value is the wall-clock start of the period
     * currently being timed.
     */
    private long enterTimeMillis;
    private HeightProvider listener;
    private NewsController controller;
    private NewsListAdapter homeAdapter;
    private boolean homeVisible;
    private boolean newsCenterMode;
    public NewsCenterView newsCenterView;
    /**
     * Keeps its last computed value between calls. When no HeightProvider is set, a positive
     * height from an earlier load is reused instead of being recomputed.
     */
    private int newsCenterHeight;
    private VideoController videoController;
    private HomePageRecyclerView recyclerView;

    public interface HeightProvider {
        int getHeight();
    }

    public NewsChannelView(Context context) {
        super(context);
        this.enterTimeMillis = 0;
        this.context = context;
        LayoutInflater.from(this.context).inflate(2131427636, this);
        // The view is as wide as its parent and as tall as its content, which is the inflated news
        // center.
        setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        this.newsCenterView = (NewsCenterView) findViewById(2131231710);
        this.newsCenterView.setNewsRequestCallback(this);
        this.newsCenterView.addNewsOnClickListener(this);
    }

    public final void setHomeRecycleViewAdapter(NewsListAdapter newsListAdapter) {
        this.homeAdapter = newsListAdapter;
    }

    /**
     * The controller must be non-null, because its video controller is fetched here at once.
     */
    public final void setController(NewsController newsController) {
        this.controller = newsController;
        this.videoController = this.controller.getVideoController();
    }

    public final ViewGroup.LayoutParams getNewsCenterLayoutParams() {
        if (this.newsCenterView == null) {
            return null;
        }
        return this.newsCenterView.getLayoutParams();
    }

    public final void setNewsCenterLayoutParams(ViewGroup.LayoutParams layoutParams) {
        if (this.newsCenterView != null) {
            this.newsCenterView.setLayoutParams(layoutParams);
        }
    }

    public final void setListener(HeightProvider heightProvider) {
        this.listener = heightProvider;
    }

    public final List<VideoCatesbean> getVideoCateList() {
        if (this.newsCenterView != null) {
            return this.newsCenterView.getVideoCateList();
        }
        return null;
    }

    /**
     * The channel-loaded flag is recorded before sizing. The news center gets a real height only
     * if a controller exists and either the news center is enabled or a language change failed;
     * every other case collapses it to zero height.
     */
    @Override
    public final void onLoadChannelSuccess() {
        if (this.controller != null) {
            this.controller.setChannelLoaded(true);
        }
        if (this.controller == null) {
            setNewsCenterHeight(0);
        } else if (this.controller.isNewsCenterEnabled() || isLanguageFailed()) {
            int heightOffset = DialogUtils.dpToPx(this.context, 42.0f);
            if (this.listener != null) {
                // For example, with a provider height of 1800 px, a dimension resource of 150 px
                // and a 42 dp offset of 126 px at density 3, the result is 1800 - 150 + 126 =
                // 1776.
                this.newsCenterHeight = (this.listener.getHeight() - ((int) this.context.getResources().getDimension(2131099876))) + heightOffset;
            }
            if (this.newsCenterHeight <= 0) {
                // Fallback from screen metrics. Outside full screen, the status bar is subtracted
                // and the offset is added back. For example, a 2000 px screen, 150 px and 200 px
                // dimensions, a 75 px status bar and a 126 px offset give 2000 - 150 - (75 - 126)
                // - 200 = 1701.
                this.newsCenterHeight = (int) (DialogUtils.getScreenHeight(this.context)
                        - this.context.getResources().getDimension(2131099876)
                        - (!AppConfig.getInstance().fullScreen ? DialogUtils.getStatusBarHeight(this.context) - heightOffset : 0)
                        - this.context.getResources().getDimension(2131099733));
            }
            setNewsCenterHeight(this.newsCenterHeight);
        } else {
            setNewsCenterHeight(0);
        }
    }

    @Override
    public final void onLoadChannelFailed() {
        if (this.controller != null) {
            this.controller.setChannelLoaded(false);
        }
        // On failure the news center is not resized here; the home adapter recalculates its
        // heights instead.
        if (this.homeAdapter != null) {
            this.homeAdapter.refreshHeight();
        }
    }

    @Override
    public final void onVideoChannelSuccess() {
        if (this.videoController != null) {
            this.videoController.onChannelsLoaded();
        }
    }

    public final void setIsNewsCenterMode(boolean inNewsCenter) {
        this.newsCenterMode = inNewsCenter;
        if (this.newsCenterView != null) {
            this.newsCenterView.setIsNewsCenterMode(inNewsCenter);
        }
        // Entering the mode opens a timing period, and leaving it reports the period and closes
        // it.
        if (inNewsCenter) {
            this.enterTimeMillis = System.currentTimeMillis();
        } else {
            reportStayDuration();
        }
    }

    @Override
    public final void onVideoRequestResult(NewsVideoBean newsVideoBean, int channel, int openMode) {
        // A click is always recorded, but the detail page opens only when openMode is 1.
        if (openMode == 1) {
            ClickTracker.onItemClick(this.context);
            openDetail(null, newsVideoBean, channel);
            return;
        }
        ClickTracker.onItemClick(this.context);
    }

    @Override
    public final void onNewsRequestResult(ListBean listBean, int channel) {
        ClickTracker.onItemClick(this.context);
        openDetail(listBean, null, channel);
    }

    /**
     * First reads a stored int, defaulting to 3, and applies it through SettingsApplier. Then
     * builds the detail intent. A video bean wins over a list bean and is copied field by field
     * into a new ListBean. If both beans are null, no activity is started.
     */
    private void openDetail(ListBean listBean, NewsVideoBean newsVideoBean, int channel) {
        int value = Prefs.getInt(StringDecoder.decode(""), 3);
        SettingsApplier.apply(this.context, value);
        String entryType = null;
        ListBean detailBean = listBean;
        if (newsVideoBean != null) {
            new ListBean();
            detailBean = new ListBean(newsVideoBean.getArticle_title(), newsVideoBean.getOrigin_source_url(), newsVideoBean.getShare_url(), newsVideoBean.getType(), newsVideoBean.getSource(), newsVideoBean.getStats_ext_info(), newsVideoBean.getCategory(), newsVideoBean.getSecond_category(), newsVideoBean.getShow());
            detailBean.setRequestId(newsVideoBean.getRequestId());
            detailBean.setDot_text(newsVideoBean.getDot_text());
            detailBean.setContent_type(newsVideoBean.getContent_type());
            detailBean.setId(newsVideoBean.getId());
            detailBean.setSource_id(newsVideoBean.getSource_id());
            // Videos and articles get different entry-type extras, so the detail page can tell
            // where it was opened from.
            entryType = StringDecoder.decode("");
        } else if (listBean != null) {
            entryType = StringDecoder.decode("");
            detailBean = listBean;
        }
        if (detailBean != null) {
            Intent intent = new Intent(this.context, NewsDetailActivity.class);
            intent.putExtra(StringDecoder.decode(""), channel);
            intent.putExtra(StringDecoder.decode(""), entryType);
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
            intent.putExtra(ListBean.class.getName(), detailBean);
            this.context.startActivity(intent);
        }
    }

    @Override
    public final void onTabChanged(int tab) {
        // Switching tabs inside the mode closes the old tab's period before currentTab changes, so
        // the time is logged under the tab that was actually viewed.
        if (this.newsCenterMode) {
            reportStayDuration();
            this.enterTimeMillis = System.currentTimeMillis();
        }
        this.currentTab = tab;
    }

    public final boolean isLanguageFailed() {
        return this.newsCenterView != null && this.newsCenterView.isLanguageChangeFailed();
    }

    public final void setUIChangeListener(UiChangeListener uiChangeListener) {
        if (this.newsCenterView != null) {
            this.newsCenterView.setUIChangeListener(uiChangeListener);
        }
    }

    public final void setRecyclerView(HomePageRecyclerView homeRecyclerView) {
        this.recyclerView = homeRecyclerView;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Focus events go to the EventBus only when a player exists and VideoPlayMode.current() is
        // 1.
        if (!(this.videoController == null || this.videoController.player == null)) {
            switch (VideoPlayMode.current()) {
                case 1:
                    if (hasWindowFocus) {
                        EventBus.getDefault().post(new VideoEvents.FocusChangedEvent(true));
                        break;
                    }
                    EventBus.getDefault().post(new VideoEvents.FocusChangedEvent(false));
                    break;
                default:
                    break;
            }
        }
        // Timing follows window focus only while the home page is visible and news center mode is
        // on.
        if (this.homeVisible && this.newsCenterMode) {
            if (hasWindowFocus) {
                this.enterTimeMillis = System.currentTimeMillis();
            } else {
                reportStayDuration();
            }
        }
    }

    @Override
    public final void openChannelSettings() {
        // The cast requires the view's context to be an Activity, which receives the result under
        // request code 4114.
        Intent intent = new Intent(getContext(), NewsChannelSetActivity.class);
        ((Activity) this.context).startActivityForResult(intent, 4114);
    }

    @Override
    public final void refreshNews() {
        // The refresh is logged with the current tab index before it is forwarded to the news
        // center.
        StatsLogger.log(StringDecoder.decode(""), StringDecoder.decode(""), String.valueOf(this.currentTab));
        if (this.newsCenterView != null) {
            this.newsCenterView.refreshCurrentFragmentNews();
        }
    }

    @Override
    public final void jumpToTab(int tab) {
        if (this.newsCenterView != null) {
            this.newsCenterView.JumpToTab(tab);
        }
    }

    public final int getNewsCenterHeight() {
        return this.newsCenterHeight;
    }

    public final boolean isNewsCenterShown() {
        return this.newsCenterMode;
    }

    /**
     * Does nothing when the news center view is missing or has no layout params yet.
     */
    private void setNewsCenterHeight(int height) {
        ViewGroup.LayoutParams newsCenterLayoutParams = getNewsCenterLayoutParams();
        if (newsCenterLayoutParams != null) {
            newsCenterLayoutParams.height = height;
            setNewsCenterLayoutParams(newsCenterLayoutParams);
        }
    }

    public final void setScrollable(boolean scrollable) {
        if (this.newsCenterView != null) {
            this.newsCenterView.setScrollable(scrollable);
        }
    }

    public final void setHomeVisible(boolean visible) {
        this.homeVisible = visible;
        // Hiding the home page in news center mode closes the period, and showing it opens a new
        // one.
        if (this.newsCenterMode) {
            if (visible) {
                this.enterTimeMillis = System.currentTimeMillis();
            } else {
                reportStayDuration();
            }
        }
    }

    /**
     * A period is logged only if its elapsed time lies between 0 and 86400000 ms, which is one
     * day. Negative or longer spans, such as after a clock change, are dropped silently. The mark
     * is reset either way, so a repeated call reports nothing.
     */
    private void reportStayDuration() {
        if (this.enterTimeMillis > 0) {
            long currentTimeMillis = System.currentTimeMillis() - this.enterTimeMillis;
            if (currentTimeMillis >= 0 && currentTimeMillis <= 86400000) {
                StatsLogger.logDuration(StringDecoder.decode(""), String.valueOf(this.currentTab), currentTimeMillis);
            }
            this.enterTimeMillis = 0;
        }
    }
}
