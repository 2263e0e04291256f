/*
 * Shows a swipeable strip of pages that starts with a placeholder image and can later gain one
 * native ad page. The constructor sizes the view, wires the pager, adapter and indicator, and
 * calls refreshAd. refreshAd installs a load listener on the shared NativeAdView. When that
 * listener reports a load, it sends message 1 to the handler. The handler appends the ad view to
 * the shared views list, refreshes the adapter and indicator, then slowly scrolls to the new last
 * page. The loading flag and lastLoadTime together decide whether a refreshAd call is accepted.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import defPackage.DurationViewPager;
import defPackage.NativeAdView;
import defPackage.PageIndicator;

public final class AdCarouselView extends FrameLayout {
    public static final String TAG = StringDecoder.decode("");
    private Context context;
    private PageIndicator indicator;
    /**
     * Wall-clock time of the last accepted refreshAd call. refreshAd rejects calls made within
     * 2000 ms of it.
     */
    private long lastLoadTime;
    private NativeAdView adView;
    /**
     * True from an accepted refreshAd call until the ad listener or message 1 clears it. While it
     * is true, refreshAd does nothing.
     */
    private boolean loading;
    private int currentIndex = 0;
    /**
     * Created without a Looper, so it runs messages on the thread that built the view. Message 1
     * is the only code it acts on.
     */
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // 广告加载完成后加入轮播并滚动到该页
                if (!AdCarouselView.this.views.contains(AdCarouselView.this.adView) && AdCarouselView.this.adView.getNativeAd() != null) {
                    // Reaching here needs the ad view to be absent from the list and to hold a
                    // native ad, so repeated load reports never add a second page. The placeholder
                    // stays at index 0 and the ad becomes the last page.
                    AdCarouselView.this.views.add(AdCarouselView.this.adView);
                    ViewListAdapter listAdapter = AdCarouselView.this.adapter;
                    // The adapter already holds this same list from the constructor, so both keep
                    // pointing at one list. notifyDataSetChanged makes the pager reread getCount.
                    listAdapter.views = AdCarouselView.this.views;
                    listAdapter.notifyDataSetChanged();
                    // The indicator total follows the new count, for example 2 once the ad joins
                    // the placeholder.
                    AdCarouselView.this.indicator.setTotal(AdCarouselView.this.adapter.getCount());
                    AdCarouselView.this.indicator.setPosition(AdCarouselView.this.viewPager.getCurrentItem());
                    AdCarouselView.this.adView.setVisibility(View.VISIBLE);
                    // The scroll waits 600 ms after the data change, then runs to the last index
                    // over 1000 ms. onPageSelected sets the duration back to 300 ms for later
                    // swipes.
                    AdCarouselView.this.viewPager.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            AdCarouselView.this.viewPager.setDuration(1000);
                            AdCarouselView.this.viewPager.setCurrentItem(AdCarouselView.this.views.size() - 1, true);
                        }
                    }, 600);
                }
                // Cleared whether or not a page was added, so a later refreshAd can proceed once
                // 2000 ms have passed.
                AdCarouselView.this.loading = false;
            }
        }
    };
    DurationViewPager viewPager;
    List<View> views;
    private ViewListAdapter adapter;
    private ImageView placeholder;

    public AdCarouselView(Context context) {
        super(context);
        this.context = context;
        inflate(this.context, R.layout.layout_ad_view, this);
        // Height example in portrait, 1080 px wide, with dpToPx scaling by density 3: the margin
        // is 45 px, the width is 1080 − 90 = 990, 990 / 1.9 ≈ 521, and adding 45 dp = 135 px gives
        // 656 px. In landscape, two-thirds of the screen height replaces the screen width.
        int margin = DialogUtils.dpToPx(this.context, 15.0f);
        int extraHeight = DialogUtils.dpToPx(this.context, 45.0f);
        int landscapeWidth = (DialogUtils.getScreenHeight(this.context) * 2) / 3;
        int screenWidth = DialogUtils.getScreenWidth(this.context);
        double width = DialogUtils.isLandscape(this.context) ? (double) (landscapeWidth - (margin * 2)) : (double) (screenWidth - (margin * 2));
        double width2 = width / 1.9d;
        setLayoutParams(new LayoutParams(DialogUtils.getDisplayWidth(this.context), ((int) width2) + extraHeight, 1));
        this.viewPager = (DurationViewPager) findViewById(R.id.view_ad_viewpager);
        this.indicator = (PageIndicator) findViewById(R.id.view_ad_viewpager_indicator);
        if (this.views == null) {
            this.views = new ArrayList();
        }
        if (this.placeholder == null) {
            this.placeholder = new ImageView(this.context);
            this.placeholder.setImageResource(R.drawable.figure_ad_banner_placeholder);
            this.placeholder.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // The placeholder sits at index 0, so the carousel has one page before any ad loads.
        this.views.add(this.placeholder);
        this.adapter = new ViewListAdapter(this.views);
        this.viewPager.setAdapter(this.adapter);
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Feeds the indicator both the page index and the fractional drag offset, so it
                // follows a drag between pages.
                PageIndicator visualPageIndicator = AdCarouselView.this.indicator;
                visualPageIndicator.setPosition(position);
                visualPageIndicator.offset = positionOffset;
            }

            @Override
            public final void onPageScrollStateChanged(int state) {
            }

            @Override
            public final void onPageSelected(int position) {
                AdCarouselView.this.indicator.setPosition(position);
                // Restores the 300 ms duration after the slow 1000 ms scroll to the ad.
                AdCarouselView.this.viewPager.setDuration(300);
            }
        });
        refreshAd();
    }

    public final void refreshAd() {
        // Calls are ignored while a load is pending or within 2000 ms of the last accepted call.
        // lastLoadTime starts at 0, so the first call passes.
        if (!this.loading && System.currentTimeMillis() - this.lastLoadTime >= 2000) {
            this.lastLoadTime = System.currentTimeMillis();
            // One NativeAdView is reused across refreshes; only its listener is replaced.
            if (this.adView == null) {
                this.adView = new NativeAdView(this.context);
            }
            this.adView.setListener(new NativeAdView.Listener() {
                @Override
                public final void onLoaded() {
                    AdCarouselView.this.loading = false;
                    if (AdCarouselView.this.handler != null) {
                        // Hands the result to the handler, so the list and pager change on the
                        // view's thread.
                        AdCarouselView.this.handler.sendEmptyMessage(1);
                    }
                }

                @Override
                public final void onFailed() {
                    AdCarouselView.this.loading = false;
                }
            });
            this.loading = true;
        }
    }
}
