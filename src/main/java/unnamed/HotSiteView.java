/*
 * Hosts a ViewPager of hot-site pages and serves as the ListCallback for a ListCallbackRelay.
 * Loaded or refreshed rows go into the shared HotSiteDataHolder, and the pager adapter receives
 * the current video categories. Refreshes are posted through HotSiteHandler, which also pushes the
 * night-mode flag into each attached page's HotSiteAdapter. About 10 ms after a load or refresh,
 * the handler reports the view's measured height to the HotSiteInitListener.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.valteto.news.request.bean.VideoCatesbean;
import com.facebook.core.R;

import defPackage.CustomListView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 热点列表
 */
public final class HotSiteView extends LinearLayout implements ListCallback {
    private static final String key = StringDecoder.decode("");
    private HotSiteInitListener hotSiteListener;
    /**
     * Singleton holder, so every reader of it sees the same items.
     */
    public HotSiteDataHolder dataHolder;
    public HotSiteHandler handler;
    public HotSitePagerAdapter pagerAdapter;
    public Context context;
    ViewPager pager;
    /**
     * Set from outside and passed to the pager adapter on every load or refresh; it may still be
     * null then.
     */
    public List<VideoCatesbean> videoCates;
    private ListCallbackRelay presenter;

    public HotSiteView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        this.context = context;
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        param.weight = 17;
        setLayoutParams(param);

        LayoutInflater.from(this.context).inflate(R.layout.rec_source_view, this, true);
        pager = (ViewPager) findViewById(R.id.rec_pager);
        // The context must be a BaseActivity, whose fragment manager backs the pages.
        pagerAdapter = new HotSitePagerAdapter(((BaseActivity) context).getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);//绑定适配器

        dataHolder = HotSiteDataHolder.getInstance();
        handler = new HotSiteHandler(this);
        presenter = new ListCallbackRelay(this.context);//设置回调接口
        presenter.listener = this;

        // Preloads categories from the stored config so the pager has pages before any callback
        // arrives.
        if (HotSiteConfig.get(this.context).items.size() > 0) {
            pagerAdapter.setVideoCates(HotSiteConfig.get(this.context).items);
        }

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }

            @Override
            public void onPageScrolled(int position,
                                       float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset,
                        positionOffsetPixels);
            }
        });
    }

    @Override
    public final void onItemsLoaded(List<SourceItem> items, int sourceType) {
        // Runs directly on the calling thread, unlike onItemsRefreshed.
        dataHolder.setItems(items, sourceType);
        pagerAdapter.updateVideoCates(videoCates);
        // The height is read when the delayed message is handled, not here.
        handler.sendEmptyMessageDelayed(HotSiteHandler.DELAY_LOADED_MSG, 10);
    }

    @Override
    public final void onItemsRefreshed(List<SourceItem> items, int sourceType) {
        if (handler != null) {
            // sourceType travels in arg1 (arg2 repeats it) and the list in obj; the work runs on
            // the handler's looper.
            handler.sendMessage(handler.obtainMessage(HotSiteHandler.REFRESHED_MSG,
                    sourceType, sourceType, items));
        }
    }

    public final void setController(NewsController controller) {
        pagerAdapter.controller = controller;
    }

    public final List<SourceItem> getHomeHotSiteListData() {
        if (dataHolder == null) {

            return null;
        }
        // Returns whatever the shared holder currently has, which may be null before any load.
        return dataHolder.items;
    }

    public final void refreshNightMode() {
        // The adapter flag covers pages created later, and the loop updates pages already
        // attached; each CustomListView child must carry a HotSiteAdapter.
        pagerAdapter.nightMode = AppConfig.getInstance().nightMode;
        int size = pager.getChildCount();
        for (int i = 0; i < size; i++) {
            View v = pager.getChildAt(i);
            if (v instanceof CustomListView) {
                ((HotSiteAdapter) ((CustomListView) v).getAdapter()).setNightMode(
                        AppConfig.getInstance().nightMode);
            }
        }
    }

    public static final class HotSiteHandler extends Handler {
        /**
         * Held weakly so queued messages do not keep a detached view alive; a message that arrives
         * after the view is collected is ignored.
         */
        private WeakReference<HotSiteView> ownerRef;
        private static final int DELAY_LOADED_MSG = 101;
        private static final int REFRESHED_MSG = 100;

        /**
         * Built in the view's constructor with no looper argument, so it binds to that thread's
         * looper.
         */
        HotSiteHandler(HotSiteView owner) {
            ownerRef = new WeakReference<HotSiteView>(owner);
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void handleMessage(Message msg) {
            HotSiteView owner = ownerRef.get();
            if (owner != null) {
                switch (msg.what) {
                    case REFRESHED_MSG:
                        int sourceType = msg.arg1;
                        List<SourceItem> sourceItems = (List<SourceItem>) msg.obj; //获取回调数据
                        owner.dataHolder.setItems(sourceItems, sourceType);
                        owner.pagerAdapter.updateVideoCates(owner.videoCates);

                        owner.getContext();
                        boolean nightMode = AppConfig.getInstance().nightMode;
                        owner.pagerAdapter.nightMode = nightMode;
                        int size = owner.pager.getChildCount();
                        for (int i = 0; i < size; i++) {
                            View v = owner.pager.getChildAt(i);
                            if (v instanceof CustomListView) {
                                ((HotSiteAdapter)
                                        ((CustomListView) v)
                                                .getAdapter())
                                        .setNightMode(nightMode);
                            }
                        }
                        // Chains into the height report after the refresh has been applied.
                        sendEmptyMessageDelayed(DELAY_LOADED_MSG, 10);
                        break;
                    case DELAY_LOADED_MSG:
                        if (owner.hotSiteListener != null) {
                            // Reports the height from the last measure pass, which is 0 if the
                            // view has not yet been measured.
                            owner.hotSiteListener.onHeightChanged(owner
                                    .getMeasuredHeight());
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Receives the view's measured height after data has loaded or refreshed.
     */
    public interface HotSiteInitListener {
        void onHeightChanged(int h);
    }

    public final void setHotSiteInitListener(HotSiteInitListener listener) {
        hotSiteListener = listener;
    }
}
