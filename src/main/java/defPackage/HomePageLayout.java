/*
 * Hosts the home page list: a RecyclerView fed by a NewsListAdapter, whose hot-site section,
 * hot-site view and news channel view this layout copies from the adapter on every layout pass.
 * Hot-site data arrives through the listener callbacks and reaches those views either directly or
 * through the handler. Layout and scroll events recompute the header's top and report it to the
 * page scroll listener. The layout registers with the shared HomeDataManager on attach and when
 * the hot-site section first appears. On detach it unregisters, and it clears the shared instance
 * once no listener remains.
 */
package defPackage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.valteto.homepage.SmoothScrollLayoutManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppConfig;
import unnamed.DialogUtils;
import unnamed.HomeDataManager;
import unnamed.HotSiteEntry;
import unnamed.HomeListener;
import unnamed.HotSiteListener;
import unnamed.HotSiteSection;
import unnamed.HotSiteView;
import unnamed.HomeDisplayState;
import unnamed.NewsChannelView;
import unnamed.NewsController;
import unnamed.NewsListAdapter;
import unnamed.OnPageScrollListener;
import unnamed.ScreenInfo;
import unnamed.SourceItem;
import unnamed.StringDecoder;
import unnamed.UiChangeListener;

public class HomePageLayout extends FrameLayout implements HomeListener, HotSiteListener, NewsListAdapter.OnScrollListener {
    private static final String TAG = StringDecoder.decode("");
    public NewsController controller;
    public Context context;
    private EmptySearchBarView emptySearchBar;
    private boolean hasShown = false;
    public NewsChannelView newsChannelView;
    public HotSiteSection hotSiteSection;
    private int homeSearchBarTop;
    public NewsListAdapter homeAdapter;
    public boolean isNewsCenter = false;
    public boolean isRefreshing = false;
    public HotSiteView hotSiteView;
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs this view. 4096
     * forwards refreshed source items, with arg1 as the source type. 4099 delivers hot-site
     * entries and updates the adapter rows. 4100 refreshes the last adapter item.
     */
    public Handler handler = new Handler() {
        public final void dispatchMessage(Message message) {
            switch (message.what) {
                case 4096:
                    List sourceItems = (List) message.obj;
                    if (HomePageLayout.this.hotSiteView != null) {
                        HomePageLayout.this.hotSiteView.onItemsRefreshed(sourceItems, message.arg1);
                        return;
                    }
                    return;
                case 4099:
                    ArrayList hotSites = (ArrayList) message.obj;
                    if (HomePageLayout.this.hotSiteSection != null) {
                        HomePageLayout.this.hotSiteSection.updateItems(hotSites, true);
                    }
                    // the sites add the hot-site row, whose section takes them once laid out (onLayout)
                    boolean hasHotSites = message.obj != null && ((ArrayList) message.obj).size() > 0;
                    // A null or empty list passes false here, even if the section still holds
                    // items from an earlier update.
                    HomePageLayout.this.homeAdapter.updateItems(hasHotSites);
                    return;
                case 4100:
                    // The index is the adapter's last position, count minus one.
                    HomePageLayout.this.recyclerView.refreshItemAt(HomePageLayout.this.homeAdapter.getItemCount() - 1);
                    return;
                default:
                    return;
            }
        }
    };
    private boolean isFirstLayout = false;
    private SmoothScrollLayoutManager layoutManager;
    private OnPageScrollListener scrollListener;
    public int scrolledDistance = 0;
    public HomePageRecyclerView recyclerView;
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Scrolling has come to rest (state 0), the last item is on screen, and the channel
            // view's top is still above titleShowRange plus titleHeight, so the list glides to the
            // last item. With a range of 158 and a title of 96 the limit is 254: a channel view at
            // Y 200 triggers the scroll, and one at Y 300 does not.
            if (newState == 0 && HomePageLayout.this.isLastItemVisible() && HomePageLayout.this.newsChannelView != null && HomePageLayout.this.newsChannelView.getY() < ((float) (HomePageLayout.this.titleShowRange + HomePageLayout.this.titleHeight))) {
                HomePageLayout.this.layoutManager.smoothScrollToPosition(HomePageLayout.this.recyclerView, null, HomePageLayout.this.homeAdapter.getItemCount() - 1);
            }
        }

        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Accumulates the signed dy, so upward scrolls subtract from it; this class never
            // resets it.
            HomePageLayout.this.scrolledDistance = HomePageLayout.this.scrolledDistance + dy;
            if (HomePageLayout.this.scrollListener != null) {
                // Skipped without a page scroll listener, so recyclerView.isAtTop is then
                // refreshed only by layout and onScrollChanged.
                HomePageLayout.this.getEmptySearchBarYOnScreen();
            }
        }
    };
    private int titleHeight;
    private int titleShowRange;
    private boolean voiceSupport = false;

    public HomePageLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        // ScreenInfo is initialised before the dp conversion, the same order onHeightChanged
        // keeps.
        ScreenInfo.init(this.context);
        this.titleShowRange = DialogUtils.dpToPx(this.context, 79.0f);
        initDimens();
        LayoutInflater.from(this.context).inflate(R.layout.layout_homepage, this, true);
        this.recyclerView = (HomePageRecyclerView) findViewById(R.id.rv_homepage_list);
        this.homeAdapter = new NewsListAdapter(this.context);
        // The adapter is wired to this layout in three roles before it is attached to the
        // RecyclerView.
        this.homeAdapter.listeners.add(this);
        this.homeAdapter.homeController = this;
        this.homeAdapter.onScrollListener = this;
        this.layoutManager = new SmoothScrollLayoutManager(this.context, 1, false);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(this.homeAdapter);
        // A null animator disables item animations, so updateItems swaps rows without animating
        // them.
        this.recyclerView.setItemAnimator(null);
        this.emptySearchBar = (EmptySearchBarView) findViewById(R.id.empty_search_bar);
        this.emptySearchBar.listener = new EmptySearchBarView.EmptySearchBarListener() {
            public final void onSearchBarClick(View view) {
                if (HomePageLayout.this.controller != null) {
                    HomePageLayout.this.controller.onSearchBarClick(view);
                }
            }
        };
        this.recyclerView.addOnScrollListener(this.onScrollListener);
        // updateHeaderPosition reads this view on every layout and scroll, so it must be set
        // before the first layout.
        this.adapterHeaderView = this.homeAdapter.contentView;
    }

    public int getTitleShowRange() {
        return this.titleShowRange;
    }

    public void setVoiceSupport(boolean enabled) {
    }

    public void setHomePageViewScrollListener(OnPageScrollListener onPageScrollListener) {
        this.scrollListener = onPageScrollListener;
    }

    public void setUIChangeListener(UiChangeListener uiChangeListener) {
        if (this.newsChannelView != null) {
            this.newsChannelView.setUIChangeListener(uiChangeListener);
        }
    }

    private void initDimens() {
        // Read again in onPageVisibilityChanged, not only at construction.
        this.titleHeight = getResources().getDimensionPixelSize(R.dimen.home_title_height);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Registers only while the local copy is still null and the adapter already has a section,
        // which happens on the layout where the section first appears.
        if (this.hotSiteSection == null && this.homeAdapter.hotSiteSection != null) {
            HomeDataManager.getInstance(this.context).register(this);
        }
        // Refreshed on every layout because other methods use these copies, and they stay null
        // until the adapter provides them.
        this.hotSiteSection = this.homeAdapter.hotSiteSection;
        this.hotSiteView = this.homeAdapter.hotSiteView;
        this.newsChannelView = this.homeAdapter.newsChannelView;
        updateHeaderPosition();
    }

    private void updateHeaderPosition() {
        int[] location = new int[2];
        int maxScroll = DialogUtils.dpToPx(this.context, 160.0f);
        this.adapterHeaderView.getLocationOnScreen(location);
        // In full screen the raw screen Y is used; otherwise the status bar height is subtracted.
        // For example, a header at screen Y 100 with a 60 px status bar gives 40.
        if (AppConfig.getInstance().fullScreen) {
            this.homeSearchBarTop = location[1];
        } else {
            this.homeSearchBarTop = location[1] - ScreenInfo.statusBarHeight;
        }
        // A top of zero or less marks the list as at its top.
        this.recyclerView.isAtTop = this.homeSearchBarTop <= 0;
        if (this.scrollListener != null) {
            boolean lastItemVisible = true;
            if (this.layoutManager.findLastVisibleItemPosition() != this.homeAdapter.getItemCount() - 1) {
                lastItemVisible = false;
            }
            // maxScroll is 160 dp. The last argument is the channel view's Y only when the last
            // item is visible and the channel view exists; otherwise it is -1.
            this.scrollListener.onScrolled(this.homeSearchBarTop, maxScroll, lastItemVisible ? this.newsChannelView != null ? (int) this.newsChannelView.getY() : -1 : -1);
        }
    }

    public final boolean isLastItemVisible() {
        // True exactly when the last visible position equals count minus one.
        if (this.layoutManager.findLastVisibleItemPosition() == this.homeAdapter.getItemCount() - 1) {
            return true;
        }
        return false;
    }

    private void refreshAdapterState() {
        boolean hasHotSites = false;
        // The first call only sets hasShown; later calls push whether a section exists and holds
        // items.
        if (this.hasShown) {
            if (this.hotSiteSection != null) {
                hasHotSites = this.hotSiteSection.hasItems();
            }
            this.homeAdapter.updateItems(hasHotSites);
        }
        this.hasShown = true;
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with the removal in onDetachedFromWindow.
        HomeDataManager.getInstance(this.context).register(this);
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.handler != null) {
            // Drops every queued message, so no pending hot-site update reaches the views after
            // detach.
            this.handler.removeCallbacksAndMessages(null);
        }
        HomeDataManager manager = HomeDataManager.getInstance(this.context);
        if (manager.listeners != null && !manager.listeners.isEmpty()) {
            Iterator<HotSiteListener> iterator = manager.listeners.iterator();
            while (iterator.hasNext()) {
                HotSiteListener listener = iterator.next();
                if (listener == this) {
                    // Removes only the first entry identical to this layout, and the break stops
                    // the iteration right after the list is modified.
                    manager.listeners.remove(listener);
                    break;
                }
            }
        }
        // Once no listener is left, stop the manager's pending work and drop the shared instance.
        HomeDataManager currentManager = HomeDataManager.getInstance(this.context);
        if (currentManager.listeners == null || currentManager.listeners.isEmpty()) {
            if (currentManager.mainHandler != null) {
                currentManager.mainHandler.removeMessages(1000);
            }
            if (currentManager.workHandler != null) {
                currentManager.workHandler.removeMessages(2);
            }
            HomeDataManager.instance = null;
        }
    }

    public final void onDataLoaded(ArrayList<HotSiteEntry> hotSites) {
        if (this.handler != null) {
            // Goes through the handler instead of calling the views directly, so the section and
            // adapter are updated on the handler's thread.
            this.handler.sendMessage(this.handler.obtainMessage(4099, hotSites));
        }
    }

    public final void postHotSiteData(List<SourceItem> list, int sourceType, boolean onMainThread) {
        if (onMainThread) {
            if (this.hotSiteView != null) {
                this.hotSiteView.onItemsRefreshed(list, sourceType);
            }
            return;
        }
        // Message.obtain with the handler sets it as the target, which sendToTarget then uses; the
        // handler unpacks the message into the same onItemsRefreshed call.
        Message message = Message.obtain(this.handler);
        message.what = 4096;
        message.obj = list;
        message.arg1 = sourceType;
        message.sendToTarget();
    }

    public final void updateHotSiteData(List<SourceItem> list, int sourceType) {
        // Unlike postHotSiteData, this calls onItemsLoaded at once, with no handler hop.
        if (this.hotSiteView != null) {
            this.hotSiteView.onItemsLoaded(list, sourceType);
        }
    }

    public void setController(NewsController layoutController) {
        this.controller = layoutController;
        // Reads the adapter's own child fields rather than this layout's copies, which onLayout
        // fills only later. A null controller still reaches the adapter and the hot-site section,
        // but not the hot-site view or the channel view.
        if (this.homeAdapter != null) {
            this.homeAdapter.controller = this.controller;
            if (!(this.homeAdapter.hotSiteView == null || this.controller == null)) {
                this.homeAdapter.hotSiteView.setController(this.controller);
            }
            if (this.homeAdapter.hotSiteSection != null) {
                this.homeAdapter.hotSiteSection.setController(this.controller);
            }
            if (this.homeAdapter.newsChannelView != null && this.controller != null) {
                this.homeAdapter.newsChannelView.setController(this.controller);
            }
        }
        // The RecyclerView gets the layout config and the adapter only when both the controller
        // and its config are non-null.
        if (this.recyclerView != null && this.controller != null && this.controller.getLayoutConfig() != null) {
            this.recyclerView.layoutConfig = this.controller.getLayoutConfig();
            this.recyclerView.newsAdapter = this.homeAdapter;
        }
    }

    public void setFullScreenView(View view) {
        if (this.hotSiteSection != null) {
            this.hotSiteSection.setFullScreenView(view);
        }
    }

    public final void refresh() {
        boolean hasHotSites = false;
        this.isRefreshing = false;
        // refreshAdapterState skips its update on the first call, but the final updateItems below
        // runs on every call.
        refreshAdapterState();
        if (this.homeAdapter != null) {
            this.homeAdapter.onResume();
        }
        updateHeaderPosition();
        if (this.hotSiteView != null) {
            this.hotSiteView.refreshNightMode();
        }
        if (this.hotSiteSection != null) {
            hasHotSites = this.hotSiteSection.hasItems();
        }
        this.homeAdapter.updateItems(hasHotSites);
    }

    public void setIsNewsCenter(boolean inNewsCenter) {
        if (this.newsChannelView != null) {
            this.newsChannelView.setIsNewsCenterMode(inNewsCenter);
        }
    }

    public void setHeaderViewAlpha(float alpha) {
        if (this.hotSiteSection != null) {
            this.hotSiteSection.setAlpha(alpha);
        }
        if (this.hotSiteView != null) {
            this.hotSiteView.setAlpha(alpha);
        }
    }

    public List<SourceItem> getHomeHotSiteListData() {
        // Null until a layout pass has copied the hot-site view from the adapter.
        if (this.hotSiteView != null) {
            return this.hotSiteView.getHomeHotSiteListData();
        }
        return null;
    }

    public int getHomeSearchBarTop() {
        return this.homeSearchBarTop;
    }

    public final void onPageVisibilityChanged(boolean portrait) {
        initDimens();
        if (this.hotSiteSection != null) {
            // The flag is passed to relayout as the portrait state.
            this.hotSiteSection.relayout(portrait);
        }
        if (this.newsChannelView != null) {
            this.homeAdapter.refreshHeight();
            // The last row is refreshed 100 ms later, and only when a channel view and a
            // controller exist and the display mode is 1.
            if (this.controller != null && HomeDisplayState.getMode() == 1) {
                this.handler.sendEmptyMessageDelayed(4100, 100);
            }
        }
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * Returns nothing; it only recomputes and reports the header position.
     */
    public void getEmptySearchBarYOnScreen() {
        updateHeaderPosition();
    }

    public RecyclerView getHomePageRecycleView() {
        return this.recyclerView;
    }

    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateHeaderPosition();
    }

    public NewsListAdapter getHomePageAdapter() {
        return this.homeAdapter;
    }

    public View adapterHeaderView;

    public final void onHeightChanged(int height) {
        // A height above the current range resets it to 79 dp. Otherwise the range becomes the
        // height, capped at 79 dp and floored at 0. If 79 dp is 158 px and the range is 158: a
        // height of 120 gives 120, then 130 exceeds 120 and gives 158 again, and -5 gives 0.
        if (height > this.titleShowRange) {
            ScreenInfo.init(this.context);
            this.titleShowRange = DialogUtils.dpToPx(this.context, 79.0f);
        } else {
            ScreenInfo.init(this.context);
            if (height > DialogUtils.dpToPx(this.context, 79.0f)) {
                ScreenInfo.init(this.context);
                this.titleShowRange = DialogUtils.dpToPx(this.context, 79.0f);
            } else {
                this.titleShowRange = height;
            }
        }
        if (this.titleShowRange < 0) {
            this.titleShowRange = 0;
        }
    }
}
