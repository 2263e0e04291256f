/*
 * Drives the home-page RecyclerView: a list of row models, each carrying an int view type, maps to
 * single shared header views or to inflated news rows. updateItems appends the fixed rows once,
 * guarded by contains checks, and sums the measured header heights. loadNews asks NewsCache for
 * news, rewrites the news rows at the end under a lock on items and posts message 1 so that
 * refreshItems notifies only that range. onHeightChanged feeds a height into updateItems and
 * enables listener reports, and the load, clear and remove paths swap the weather row for the
 * loading row whenever the news list becomes empty, and back when news arrives.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.core.R;
import defPackage.HomePageRecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements HotSiteView.HotSiteInitListener {

    private static final String TAG = StringDecoder.decode("");

    /**
     * Last news-center height in pixels computed by refreshHeight.
     */
    public int itemPosition;

    /**
     * Stays false until onHeightChanged receives a nonzero height; until then updateItems does not
     * notify scroll listeners.
     */
    private boolean hasListeners;

    public Context context;
    /**
     * Pixel size from a dimension resource, subtracted from the summed header height before
     * listeners are told.
     */
    private final int itemHeight;
    /**
     * Read once in the constructor; it decides whether updateItems adds the type-20 row and
     * whether onCreateViewHolder builds its view.
     */
    public boolean isNightMode;

    public NewsChannelView newsChannelView;

    public HotSiteSection hotSiteSection;

    public NewsPopupMenu popupMenu;

    /**
     * Row models in display order; addItem, removeItem and the loadNews callback change it under
     * its own monitor.
     */
    List<ItemViewModel> items;

    /**
     * Shared rows, each added at most once thanks to contains checks; their view types select the
     * views in onCreateViewHolder.
     */
    private ItemViewModel headerItem;
    private ItemViewModel footerItem;
    private ItemViewModel hotSiteItem;
    private ItemViewModel searchItem;
    private ItemViewModel feedbackItem;
    private ItemViewModel loadingItem;
    ItemViewModel weatherItem;
    public boolean hasPendingRefresh;

    /**
     * Built with the no-argument Handler constructor, so it is bound to the constructing thread's
     * Looper and refreshItems runs there after loadNews posts message 1.
     */
    private Handler refreshHandler;
    public NewsController controller;
    public HomeListener homeController;

    public HotSiteView hotSiteView;
    private AdCarouselView headerView;
    private HotSiteHeaderView weatherHeaderView;
    private FixedWidthFrameLayout searchHeaderView;
    public View contentView;
    /**
     * News rows last delivered by NewsCache; null until the first load, and the news rows at the
     * end of items are copied from it.
     */
    List<NewsItemViewModel> newsList;

    /**
     * Sum of measured header view heights, recomputed from zero on each updateItems call.
     */
    private int headerHeight;
    /**
     * Last nonzero height reported through onHeightChanged; updateItems adds it into headerHeight.
     */
    private int extraHeight;
    private long timestamp;
    public List<OnScrollListener> listeners;
    public OnScrollListener onScrollListener;
    public boolean homeVisible = true;
    private NewsEmptyListener emptyListener;


    /**
     * Looks up the title, url, icon and more views of an inflated news row once, so binding need
     * not search for them.
     */
    static final class NewsViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView url;
        ImageView icon;
        ImageView moreButton;

        public NewsViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            url = (TextView) view.findViewById(com.mopub.mobileads.base.R.id.url);
            icon = (ImageView) view.findViewById(R.id.icon);
            moreButton = (ImageView) view.findViewById(R.id.more);
        }
    }

    final class SearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView searchButton;

        public SearchViewHolder(View view) {
            super(view);
            searchButton = (ImageView) view.findViewById(R.id.search_icon);
            searchButton.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            AdAnalytics.logClearClick();
            final NewsListAdapter adapter = NewsListAdapter.this;
            Context ctx = adapter.context;
            // The confirmation dialog needs an Activity; with any other context the click only
            // logs the event.
            if (ctx instanceof Activity) {
                final ConfirmDialog dialog = new ConfirmDialog((Activity) ctx, false);
                dialog.setTitle(2131690203);
                dialog.setMessage(2131689710);
                dialog.setPositiveButton(2131690066, new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Confirming wipes cache and history, drops the trailing news rows and the
                        // weather row, and appends the loading row before a full refresh.
                        NewsCache.getInstance().clearAll();
                        HistoryManager.getInstance().clear();
                        List<NewsItemViewModel> news = adapter.newsList;
                        // newsList is null before the first load, hence the check.
                        if (news != null) {
                            news.clear();
                        }
                        // Walks backward and stops at the first row that is not news, so only the
                        // contiguous news rows at the end are removed.
                        for (int index = adapter.items.size() - 1; index >= 0
                                && adapter.items.get(index) instanceof NewsItemViewModel; index--) {
                            adapter.items.remove(index);
                        }
                        if (adapter.items.contains(adapter.weatherItem)) {
                            adapter.items.remove(adapter.weatherItem);
                        }
                        adapter.addLoadingItem();
                        adapter.notifyDataSetChanged();
                        DialogUtils.dismissDialog(dialog);
                    }
                });
                dialog.setNegativeButton(2131689599, new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        DialogUtils.dismissDialog(dialog);
                    }
                });
                DialogUtils.showDialog(dialog);
            }
        }
    }

    final class FeedbackViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public FeedbackViewHolder(View view) {
            super(view);
            view.findViewById(R.id.feedback).setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            // Without a controller there is no tab to load into, so the click does nothing.
            if (NewsListAdapter.this.controller != null) {
                NewsListAdapter.this.controller.getCurrentTab().loadUrl(StringDecoder.decode(""));
            }
        }
    }

    /**
     * This holder and the ones below only wrap prebuilt views; onBindViewHolder leaves them alone.
     */
    static final class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View view) {
            super(view);
        }
    }

    static final class BannerViewHolder extends RecyclerView.ViewHolder {
        public BannerViewHolder(View view) {
            super(view);
        }
    }

    static final class VideoViewHolder extends RecyclerView.ViewHolder {
        public VideoViewHolder(View view) {
            super(view);
        }
    }

    static final class AdViewHolder extends RecyclerView.ViewHolder {
        public AdViewHolder(View view) {
            super(view);
        }
    }

    public interface NewsEmptyListener {
    }

    /**
     * Called by NewsCache.loadNews with the current news rows, which may be null or empty.
     */
    public interface OnNewsLoadedListener {
        void onNewsLoaded(List<NewsItemViewModel> list);
    }

    /**
     * Receives the summed header height minus itemHeight from updateItems.
     */
    public interface OnScrollListener {
        void onHeightChanged(int height);
    }

    static final class WeatherViewHolder extends RecyclerView.ViewHolder {
        public WeatherViewHolder(View view) {
            super(view);
        }
    }

    public NewsListAdapter(Context context) {
        this.items = new ArrayList();
        this.searchItem = new ItemViewModel(20);
        this.feedbackItem = new ItemViewModel(1);
        this.loadingItem = new ItemViewModel(7);
        this.weatherItem = new ItemViewModel(8);
        this.hasPendingRefresh = false;
        this.listeners = new ArrayList();
        this.refreshHandler = new Handler() {
            @Override
            public final void handleMessage(Message message) {
                super.handleMessage(message);
                // Only message 1, posted by the loadNews callback, triggers a range refresh.
                if (message.what == 1) {
                    refreshItems();
                }
            }
        };
        this.headerHeight = 0;
        this.extraHeight = 0;
        this.hasListeners = false;
        this.timestamp = 0L;
        this.emptyListener = new NewsEmptyListener() {
        };
        this.context = context;
        this.headerItem = new ItemViewModel(2);
        this.footerItem = new ItemViewModel(3);
        this.hotSiteItem = new ItemViewModel(4);
        this.itemHeight = this.context.getResources().getDimensionPixelSize(2131099876);
        // Blank transparent spacer whose height comes from a dimension resource; it is the view
        // for type-2 rows.
        this.contentView = new View(this.context);
        this.contentView.setBackgroundColor(0);
        contentView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(2131099874)));
        this.isNightMode = DeviceUtils.isNightMode();
    }

    /**
     * Appends any missing fixed rows in the order feedback, footer, header, hot sites and, in
     * night mode, the type-20 row, recomputes headerHeight, and always ends by calling loadNews.
     */
    public final void updateItems(boolean hasHotSites) {
        boolean changed = false;
        if (this.items != null) {
            this.headerHeight = 0;
            if (!this.items.contains(this.feedbackItem)) {
                addItem(this.feedbackItem);
                changed = true;
            }
            if (this.headerView != null) {
                headerHeight += this.headerView.getMeasuredHeight();
            }
            if (!items.contains(footerItem)) {
                addItem(footerItem);
                changed = true;
            }
            headerHeight += extraHeight;
            if (!items.contains(headerItem)) {
                addItem(headerItem);
                changed = true;
            }
            headerHeight += contentView.getMeasuredHeight();
            // The hot-site row stays only while the config flag and the caller's hasHotSites both
            // hold; otherwise it is removed.
            if (AppConfig.getInstance().hotSiteEnabled && hasHotSites) {
                if (!items.contains(hotSiteItem)) {
                    addItem(hotSiteItem);
                    changed = true;
                }
                if (hotSiteSection != null) {
                    headerHeight += hotSiteSection.getMeasuredHeight();
                }
            } else if (items.contains(hotSiteItem)) {
                removeItem(hotSiteItem);
                changed = true;
            }
            if (this.isNightMode && !items.contains(searchItem)) {
                addItem(searchItem);
                changed = true;
            }

            // With no news yet the weather row is dropped and the loading row appended; the
            // loadNews callback swaps them back when news arrives.
            if (this.newsList == null || this.newsList.size() == 0) {
                if (items.contains(weatherItem)) {
                    removeItem(weatherItem);
                    changed = true;
                }
                if (!items.contains(loadingItem)) {
                    addLoadingItem();
                    changed = true;
                }
            }
            // One full refresh covers every insertion and removal made above.
            if (changed) {
                notifyDataSetChanged();
            }
            // Example: carousel 300, extra 120, spacer 60 and hot sites 400 give 880, and with
            // itemHeight 80 each listener gets 800; a total of zero skips the reports.
            if (listeners != null && hasListeners && headerHeight != 0) {
                for (OnScrollListener onHeightChanged : listeners) {
                    onHeightChanged.onHeightChanged(headerHeight - itemHeight);
                }
            }
            loadNews();
        }
    }

    /**
     * Both helpers ignore a null argument or list and lock items, so they cannot interleave with
     * the tail rewrite in the loadNews callback.
     */
    private void addItem(ItemViewModel add) {
        if (this.items != null && add != null) {
            synchronized (this.items) {
                this.items.add(add);
            }
        }
    }

    private void removeItem(ItemViewModel remove) {
        if (this.items != null && remove != null) {
            synchronized (this.items) {
                this.items.remove(remove);
            }
        }
    }

    private void loadNews() {
        NewsCache.getInstance().loadNews(new OnNewsLoadedListener() {
            @Override
            public final void onNewsLoaded(List<NewsItemViewModel> list) {
                // Nothing to do when the list has the same size and the same first url
                if (list == null || NewsListAdapter.this.newsList == null || list.size() <= 0 || NewsListAdapter.this.newsList.size() <= 0 || list.size() != NewsListAdapter.this.newsList.size() || !TextUtils.equals(list.get(0).newsData.url, NewsListAdapter.this.newsList.get(0).newsData.url)) {
                    // Reached when either list is null or empty, the sizes differ or the first
                    // urls differ; two 10-item lists starting with the same url skip the update
                    // even if later items differ.
                    if (NewsListAdapter.this.newsList == null) {
                        NewsListAdapter.this.newsList = new ArrayList();
                    }
                    // The same list object is reused; only its contents are replaced.
                    NewsListAdapter.this.newsList.clear();
                    if (list != null && list.size() > 0) {
                        NewsListAdapter.this.newsList.addAll(list);
                    }
                    // An empty items list is left as it is, but the refresh message is still
                    // posted.
                    if (NewsListAdapter.this.items != null && NewsListAdapter.this.items.size() > 0) {
                        synchronized (NewsListAdapter.this.items) {
                            // Strips the contiguous news rows at the end before appending the new
                            // ones, so repeated loads do not duplicate them.
                            for (int size = NewsListAdapter.this.items.size() - 1; size >= 0 && (NewsListAdapter.this.items.get(size) instanceof NewsItemViewModel); size--) {
                                NewsListAdapter.this.items.remove(size);
                            }
                            if (NewsListAdapter.this.newsList.size() > 0) {
                                if (NewsListAdapter.this.items.contains(NewsListAdapter.this.loadingItem)) {
                                    NewsListAdapter.this.items.remove(NewsListAdapter.this.loadingItem);
                                }
                                // The weather row is appended before the news rows, so it sits
                                // right before them only when added here.
                                if (!NewsListAdapter.this.items.contains(NewsListAdapter.this.weatherItem)) {
                                    NewsListAdapter.this.items.add(NewsListAdapter.this.weatherItem);
                                }
                                NewsListAdapter.this.items.addAll(NewsListAdapter.this.newsList);
                            } else {
                                if (NewsListAdapter.this.items.contains(NewsListAdapter.this.weatherItem)) {
                                    NewsListAdapter.this.items.remove(NewsListAdapter.this.weatherItem);
                                }
                                NewsListAdapter.this.addLoadingItem();
                            }
                        }
                    }
                    // The notification is deferred to the handler's thread instead of being made
                    // inside the callback.
                    if (NewsListAdapter.this.refreshHandler != null) {
                        NewsListAdapter.this.refreshHandler.sendEmptyMessage(1);
                    }
                }
            }
        });
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types map to views: 1 ad carousel, 2 spacer, 3 hot-site view, 4 hot-site section, 6
        // inflated news row, 7 header view, 8 fixed-width frame, 20 news channel view. Except for
        // 6, each view is built once and reused, so a second holder of the same type would wrap
        // the same view.
        switch (viewType) {
            case 1:
                if (this.headerView == null) {
                    this.headerView = new AdCarouselView(context);
                }
                return new AdViewHolder(this.headerView);
            case 2:
                return new WeatherViewHolder(this.contentView);
            case 3:
                if (this.hotSiteView == null) {
                    this.hotSiteView = new HotSiteView(this.context);
                    // The adapter receives this view's height reports through onHeightChanged.
                    this.hotSiteView.setHotSiteInitListener(this);
                }
                return new VideoViewHolder(this.hotSiteView);
            case 4:
                if (this.hotSiteSection == null) {
                    this.hotSiteSection = new HotSiteSection(this.context);
                    // The section gets the controller and home listener present at creation; ones
                    // set later are not passed to an existing section.
                    this.hotSiteSection.relayout(true);
                    this.hotSiteSection.setController(this.controller);
                    this.hotSiteSection.setHomeController(this.homeController);
                }
                if (this.hotSiteSection != null) {
                    return new BannerViewHolder(this.hotSiteSection);
                }
                return null;
            case 6:
                return new NewsViewHolder(LayoutInflater.from(this.context).inflate(2131427599, parent, false));
            case 7:
                if (this.weatherHeaderView == null) {
                    this.weatherHeaderView = new HotSiteHeaderView(this.context);
                }
                return new FeedbackViewHolder(this.weatherHeaderView);
            case 8:
                if (this.searchHeaderView == null) {
                    this.searchHeaderView = new FixedWidthFrameLayout(this.context);
                }
                return new SearchViewHolder(this.searchHeaderView);
            case 20:
                // Built only in night mode, and the parent must be a HomePageRecyclerView or the
                // cast throws; without the view, null is returned.
                if (this.newsChannelView == null && this.isNightMode) {
                    this.newsChannelView = new NewsChannelView(this.context);
                    this.newsChannelView.setHomeRecycleViewAdapter(this);
                    this.newsChannelView.setController(this.controller);
                    this.newsChannelView.setRecyclerView((HomePageRecyclerView) parent);
                }
                if (this.newsChannelView != null) {
                    return new LoadingViewHolder(this.newsChannelView);
                }
                return null;
            default:
                return null;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Only news rows need binding; every other holder wraps a view that manages itself.
        if ((viewHolder instanceof NewsViewHolder) && this.items != null) {
            final NewsViewHolder holder = (NewsViewHolder) viewHolder;
            if ((this.items.get(position) instanceof NewsItemViewModel)) {
                final NewsItemViewModel item = (NewsItemViewModel) this.items.get(position);
                holder.title.setText(item.newsData.title);
                holder.title.setTextColor(-1);
                holder.url.setText(item.newsData.url);
                Bitmap bitmap = null;
                // The stored image bytes are decoded on every bind; decodeByteArray returns null
                // for data it cannot decode, which falls back to the default icon.
                if (item.newsData.image != null) {
                    byte[] imageBytes = item.newsData.image;
                    bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                }
                if (bitmap != null) {
                    // Corners are rounded with a 4dp radius converted to pixels.
                    holder.icon.setImageBitmap(DialogUtils.getRoundedBitmap(bitmap, DialogUtils.dpToPx(context, 4f)));
                    holder.icon.clearColorFilter();
                    holder.icon.setAlpha(1.0f);
                } else {
                    holder.icon.setAlpha(1.0f);
                    ImageLoader.getInstance(this.context).setDefaultIcon(false, holder.icon);
                }
                // A click opens the item's url through the controller when one is set, and is
                // logged either way.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        if (NewsListAdapter.this.controller != null) {
                            NewsListAdapter.this.controller.openUrl(item.newsData.url);
                        }
                        AdAnalytics.logNewsClick();
                    }
                });
                // The popup's remove action edits both lists, while its hide action only marks the
                // item in NewsCache.
                holder.itemView.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        final NewsListAdapter adapter = NewsListAdapter.this;
                        final NewsData news = item.newsData;
                        adapter.popupMenu = new NewsPopupMenu(adapter.context, false, 83, new PopupActionListener() {
                            @Override
                            public final void onRemoveClicked() {
                                NewsCache.getInstance().removeNews(news.url);
                                List<NewsItemViewModel> newsItems = adapter.newsList;
                                if (newsItems != null && newsItems.size() > 0) {
                                    NewsItemViewModel removed = null;
                                    // Matches by NewsData identity and removes the first hit from
                                    // newsList.
                                    for (int index = 0; index < adapter.newsList.size(); index++) {
                                        if (adapter.newsList.get(index).newsData == news) {
                                            removed = adapter.newsList.get(index);
                                            adapter.newsList.remove(removed);
                                            break;
                                        }
                                    }
                                    int index = adapter.items.size() - 1;
                                    int removedPosition = -1;
                                    // Scans items backward for that same row; if nothing matched,
                                    // removedPosition stays -1 and no removal is announced.
                                    for (; index >= 0; index--) {
                                        if (adapter.items.get(index) == removed) {
                                            adapter.items.remove(index);
                                            removedPosition = index;
                                        }
                                    }
                                    if (removedPosition > 0) {
                                        adapter.notifyItemRemoved(removedPosition);
                                    }
                                    // When the last news item is gone, the weather row is swapped
                                    // for the loading row and the last two rows are refreshed,
                                    // e.g. positions 4 and 5 when items holds 6.
                                    if (adapter.newsList.size() == 0) {
                                        if (adapter.items.contains(adapter.weatherItem)) {
                                            adapter.items.remove(adapter.weatherItem);
                                        }
                                        adapter.addLoadingItem();
                                        adapter.notifyItemRangeChanged(adapter.items.size() - 2, 2);
                                    }
                                    return;
                                }
                                return;
                            }

                            @Override
                            public final void onHideClicked() {
                                NewsCache.getInstance().markNews(news.url, true);
                            }

                            @Override
                            public final void onShareClicked() {
                            }

                            @Override
                            public final void onCopyClicked() {
                            }

                            @Override
                            public final void onDismissed() {
                            }
                        });
                        // The popup's source label comes from the news item when there is one.
                        if (news != null) {
                            adapter.popupMenu.source = news.source;
                        }
                        adapter.popupMenu.show(view);
                        AdAnalytics.logMoreClick();
                    }
                });
            }
        }
    }

    /**
     * Sizes the news center inside newsChannelView: 0 without a controller or when it is neither
     * open nor shown, otherwise the screen height minus two dimension resources and, outside full
     * screen, the status bar.
     */
    public final void refreshHeight() {
        if (this.newsChannelView == null) {
            return;
        }
        if (this.controller == null) {
            setNewsCenterHeight(0);
            return;
        }
        if (!this.controller.isNewsCenterOpen()) {
            if (!this.newsChannelView.isNewsCenterShown()) {
                setNewsCenterHeight(0);
                return;
            }
        }
        // Example: screen 1920, first dimension 150, status bar 63 and second dimension 168 give
        // 1539; the float result is truncated to int and kept in itemPosition.
        this.itemPosition = (int) ((DialogUtils.getScreenHeight(this.context)
                - this.context.getResources().getDimension(2131099876))
                - ((float) (!AppConfig.getInstance().fullScreen ? DialogUtils.getStatusBarHeight(this.context) : 0))
                - ((float) this.context.getResources().getDimensionPixelSize(2131099733)));
        setNewsCenterHeight(this.itemPosition);
    }

    /**
     * Does nothing when the channel view or its layout params are missing; otherwise it writes the
     * height back through the setter so that the view receives the change.
     */
    private void setNewsCenterHeight(int height) {
        if (newsChannelView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = newsChannelView.getNewsCenterLayoutParams();
        if (layoutParams == null) {
            return;
        }
        layoutParams.height = height;
        newsChannelView.setNewsCenterLayoutParams(layoutParams);
    }

    @Override
    public final int getItemViewType(int position) {
        // A null list, an out-of-range position or a null row all fall back to type 0.
        if (this.items == null || position >= this.items.size() || this.items.get(position) == null) {
            return 0;
        }
        return this.items.get(position).viewType;
    }

    @Override
    public final int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final void onHeightChanged(int height) {
        if (height != 0) {
            this.hasListeners = true;
            this.extraHeight = height;
        }
        updateItems((this.hotSiteSection != null) && this.hotSiteSection.hasItems());
    }

    /**
     * Flags a pending refresh and reloads the ad carousel if it was ever created.
     */
    public final void onResume() {
        this.hasPendingRefresh = true;
        if (this.headerView != null) {
            this.headerView.refreshAd();
        }
    }

    /**
     * With news, refreshes the news rows plus the row before them: 12 items holding 5 news refresh
     * positions 6 to 11. Without news it refreshes the last two rows.
     */
    final void refreshItems() {
        int itemCount = this.items.size();
        if (this.newsList != null && this.newsList.size() > 0) {
            int size = this.newsList.size();
            notifyItemRangeChanged((itemCount - size) - 1, size + 1);
            return;
        }
        notifyItemRangeChanged(itemCount - 2, 2);
    }

    /**
     * Appends the loading row only if it is absent, so the empty-shown analytics event is logged
     * once per insertion.
     */
    final void addLoadingItem() {
        if (!this.items.contains(this.loadingItem)) {
            this.items.add(this.loadingItem);
            AdAnalytics.logEmptyShown();
        }
    }
}
