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
import unnamed.HotSizeListener;
import unnamed.HotSiteSection;
import unnamed.HotSiteView;
import unnamed.LayoutConfig;
import unnamed.HomeDisplayState;
import unnamed.NewsChannelView;
import unnamed.NewsController;
import unnamed.NewsListAdapter;
import unnamed.OnPageScrollListener;
import unnamed.ScreenInfo;
import unnamed.SourceItem;
import unnamed.StringDecoder;
import unnamed.UiChangeListener;

public class HomePageLayout extends FrameLayout implements HomeListener, HotSizeListener, NewsListAdapter.OnScrollListener {
    private static final String TAG = StringDecoder.decode("");
    public NewsController controller;
    public Context context;
    private EmptySearchBarView emptySearchBar;
    private boolean hasShown = false;
    public NewsChannelView headerView;
    public HotSiteSection headerListener;
    private int homeSearchBarTop;
    public NewsListAdapter homeAdapter;
    public boolean isNewsCenter = false;
    public boolean isRefreshing = false;
    public HotSiteView hotSizeListener;
    public Handler handler = new Handler() {
        public final void dispatchMessage(Message message) {
            switch (message.what) {
                case 4096:
                    List obj = (List) message.obj;
                    if (HomePageLayout.this.hotSizeListener != null) {
                        HomePageLayout.this.hotSizeListener.onItemsRefreshed(obj, message.arg1);
                        return;
                    }
                    return;
                case 4099:
                    ArrayList arrayList = (ArrayList) message.obj;
                    if (HomePageLayout.this.headerListener != null) {
                        HomePageLayout.this.headerListener.updateItems(arrayList, true);
                    }
                    // the sites add the hot-site row, whose section takes them once laid out (onLayout)
                    boolean z = message.obj != null && ((ArrayList) message.obj).size() > 0;
                    HomePageLayout.this.homeAdapter.updateItems(z);
                    return;
                case 4100:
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
        public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
            super.onScrollStateChanged(recyclerView, i);
            if (i == 0 && HomePageLayout.this.isLastItemVisible() && HomePageLayout.this.headerView != null && HomePageLayout.this.headerView.getY() < ((float) (HomePageLayout.this.titleShowRange + HomePageLayout.this.titleHeight))) {
                HomePageLayout.this.layoutManager.smoothScrollToPosition(HomePageLayout.this.recyclerView, null, HomePageLayout.this.homeAdapter.getItemCount() - 1);
            }
        }

        @Override
        public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
            super.onScrolled(recyclerView, i, i2);
            HomePageLayout.this.scrolledDistance = HomePageLayout.this.scrolledDistance + i2;
            if (HomePageLayout.this.scrollListener != null) {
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
        ScreenInfo.init(this.context);
        this.titleShowRange = DialogUtils.dpToPx(this.context, 79.0f);
        initDimens();
        LayoutInflater.from(this.context).inflate(R.layout.layout_homepage, this, true);
        this.recyclerView = (HomePageRecyclerView) findViewById(R.id.rv_homepage_list);
        this.homeAdapter = new NewsListAdapter(this.context);
        this.homeAdapter.listeners.add(this);
        this.homeAdapter.homeController = this;
        this.homeAdapter.onScrollListener = this;
        this.layoutManager = new SmoothScrollLayoutManager(this.context, 1, false);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(this.homeAdapter);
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
        this.adapterHeaderView = this.homeAdapter.contentView;
    }

    public int getTitleShowRange() {
        return this.titleShowRange;
    }

    public void setVoiceSupport(boolean z) {
    }

    public void setHomePageViewScrollListener(OnPageScrollListener onPageScrollListener) {
        this.scrollListener = onPageScrollListener;
    }

    public void setUIChangeListener(UiChangeListener uiChangeListener) {
        if (this.headerView != null) {
            this.headerView.setUIChangeListener(uiChangeListener);
        }
    }

    private void initDimens() {
        this.titleHeight = getResources().getDimensionPixelSize(R.dimen.home_title_height);
    }

    protected void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
        if (this.headerListener == null && this.homeAdapter.hotSiteView != null) {
            HomeDataManager.getInstance(this.context).register(this);
        }
        this.headerListener = this.homeAdapter.hotSiteView;
        this.hotSizeListener = this.homeAdapter.newsCenterView;
        this.headerView = this.homeAdapter.videoView;
        updateHeaderPosition();
    }

    private void updateHeaderPosition() {
        int[] iArr = new int[2];
        int a = DialogUtils.dpToPx(this.context, 160.0f);
        this.adapterHeaderView.getLocationOnScreen(iArr);
        if (AppConfig.getInstance().fullScreen) {
            this.homeSearchBarTop = iArr[1];
        } else {
            this.homeSearchBarTop = iArr[1] - ScreenInfo.statusBarHeight;
        }
        this.recyclerView.isAtTop = this.homeSearchBarTop <= 0;
        if (this.scrollListener != null) {
            boolean z = true;
            if (this.layoutManager.findLastVisibleItemPosition() != this.homeAdapter.getItemCount() - 1) {
                z = false;
            }
            this.scrollListener.onScrolled(this.homeSearchBarTop, a, z ? this.headerView != null ? (int) this.headerView.getY() : -1 : -1);
        }
    }

    public final boolean isLastItemVisible() {
        if (this.layoutManager.findLastVisibleItemPosition() == this.homeAdapter.getItemCount() - 1) {
            return true;
        }
        return false;
    }

    private void refreshAdapterState() {
        boolean z = false;
        if (this.hasShown) {
            if (this.headerListener != null) {
                z = this.headerListener.hasItems();
            }
            this.homeAdapter.updateItems(z);
        }
        this.hasShown = true;
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        HomeDataManager.getInstance(this.context).register(this);
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        HomeDataManager manager = HomeDataManager.getInstance(this.context);
        if (manager.listeners != null && !manager.listeners.isEmpty()) {
            Iterator<HotSizeListener> iterator = manager.listeners.iterator();
            while (iterator.hasNext()) {
                HotSizeListener listener = iterator.next();
                if (listener == this) {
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

    public final void onDataLoaded(ArrayList<HotSiteEntry> arrayList) {
        if (this.handler != null) {
            this.handler.sendMessage(this.handler.obtainMessage(4099, arrayList));
        }
    }

    public final void postHotSizeData(List<SourceItem> list, int i, boolean z) {
        if (z) {
            if (this.hotSizeListener != null) {
                this.hotSizeListener.onItemsRefreshed(list, i);
            }
            return;
        }
        Message obtain = Message.obtain(this.handler);
        obtain.what = 4096;
        obtain.obj = list;
        obtain.arg1 = i;
        obtain.sendToTarget();
    }

    public final void updateHotSizeData(List<SourceItem> list, int i) {
        if (this.hotSizeListener != null) {
            this.hotSizeListener.onItemsLoaded(list, i);
        }
    }

    public void setController(NewsController layoutController) {
        this.controller = layoutController;
        if (this.homeAdapter != null) {
            this.homeAdapter.controller = this.controller;
            if (!(this.homeAdapter.newsCenterView == null || this.controller == null)) {
                this.homeAdapter.newsCenterView.setController(this.controller);
            }
            if (this.homeAdapter.hotSiteView != null) {
                this.homeAdapter.hotSiteView.setController(this.controller);
            }
            if (this.homeAdapter.videoView != null && this.controller != null) {
                this.homeAdapter.videoView.setController(this.controller);
            }
        }
        if (this.recyclerView != null && this.controller != null && this.controller.getLayoutConfig() != null) {
            HomePageRecyclerView homePageRecyclerView = this.recyclerView;
            LayoutConfig layoutConfig = this.controller.getLayoutConfig();
            NewsListAdapter newsListAdapter = this.homeAdapter;
            homePageRecyclerView.layoutConfig = layoutConfig;
            homePageRecyclerView.newsAdapter = newsListAdapter;
        }
    }

    public void setFullScreenView(View view) {
        if (this.headerListener != null) {
            this.headerListener.setFullScreenView(view);
        }
    }

    public final void refresh() {
        boolean z = false;
        this.isRefreshing = false;
        refreshAdapterState();
        if (this.homeAdapter != null) {
            this.homeAdapter.onResume();
        }
        updateHeaderPosition();
        if (this.hotSizeListener != null) {
            this.hotSizeListener.refreshNightMode();
        }
        NewsListAdapter newsListAdapter = this.homeAdapter;
        if (this.headerListener != null) {
            z = this.headerListener.hasItems();
        }
        newsListAdapter.updateItems(z);
    }

    public void setIsNewsCenter(boolean z) {
        if (this.headerView != null) {
            this.headerView.setIsNewsCenterMode(z);
        }
    }

    public void setHeaderViewAlpha(float f) {
        if (this.headerListener != null) {
            this.headerListener.setAlpha(f);
        }
        if (this.hotSizeListener != null) {
            this.hotSizeListener.setAlpha(f);
        }
    }

    public List<SourceItem> getHomeHotSizeListData() {
        if (this.hotSizeListener != null) {
            return this.hotSizeListener.getHomeHotSizeListData();
        }
        return null;
    }

    public int getHomeSearchBarTop() {
        return this.homeSearchBarTop;
    }

    public final void onPageVisibilityChanged(boolean z) {
        initDimens();
        if (this.headerListener != null) {
            this.headerListener.relayout(z);
        }
        if (this.headerView != null) {
            this.homeAdapter.refreshHeight();
            if (this.controller != null && HomeDisplayState.getMode() == 1) {
                this.handler.sendEmptyMessageDelayed(4100, 100);
            }
        }
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void getEmptySearchBarYOnScreen() {
        updateHeaderPosition();
    }

    public RecyclerView getHomePageRecycleView() {
        return this.recyclerView;
    }

    protected void onScrollChanged(int i, int i2, int i3, int i4) {
        super.onScrollChanged(i, i2, i3, i4);
        updateHeaderPosition();
    }

    public NewsListAdapter getHomePageAdapter() {
        return this.homeAdapter;
    }

    public View adapterHeaderView;

    public final void onHeightChanged(int i) {
        if (i > this.titleShowRange) {
            ScreenInfo.init(this.context);
            this.titleShowRange = DialogUtils.dpToPx(this.context, 79.0f);
        } else {
            ScreenInfo.init(this.context);
            if (i > DialogUtils.dpToPx(this.context, 79.0f)) {
                ScreenInfo.init(this.context);
                this.titleShowRange = DialogUtils.dpToPx(this.context, 79.0f);
            } else {
                this.titleShowRange = i;
            }
        }
        if (this.titleShowRange < 0) {
            this.titleShowRange = 0;
        }
    }
}
