/*
 * A FrameLayout that hosts the home page and its search bar, both inflated and looked up in the
 * constructor. It passes controller, voice and incognito settings to both children and sizes the
 * page to the display. As the page reports scroll, it moves the search bar and fades the page
 * header. It also times visits: setHomeVisible(true) and onResume open a session, and
 * setHomeVisible(false) closes it, storing the exit time in AppConfig and reporting the stay.
 * startSession notifies the controller only if setController has already run.
 */
package defPackage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.List;

import unnamed.StringDecoder;
import unnamed.EventTracker;
import unnamed.ThumbnailManager;
import unnamed.SourceItem;
import unnamed.NewsChannelView;
import unnamed.NewsController;
import unnamed.HomeDefaults;
import unnamed.NewsPage;
import unnamed.UiChangeListener;
import unnamed.OnPageScrollListener;
import unnamed.PrefsWriter;
import unnamed.AppConfig;
import unnamed.AdAnalytics;
import unnamed.DialogUtils;

public class HomeContainer extends FrameLayout implements UiChangeListener, View.OnTouchListener, OnPageScrollListener {
   private static final String TAG = StringDecoder.decode("");
   public HomePageLayout homePageView;
   public SearchBarView searchBar;
   public boolean visible;
   /**
    * When set, onResume refreshes the page, but only while home is visible.
    */
   public boolean pendingRefresh;
   public ThumbnailManager thumbnailManager;
   private Context context;
   private NewsController controller;
   private int titleTopOffset;
   /**
    * True after an onScrolled at or within the threshold, so an ad exposure is reported once per
    * return to the top.
    */
   private boolean atTop;
   /**
    * Start of the current visit in ms; 0 means no session is open, which stops startSession and
    * endSession from acting twice.
    */
   private long sessionStart;
   /**
    * Gap in ms between the stored last exit time and this session's start, or 0 when that gap is
    * negative or over a week.
    */
   private long sessionDuration;
   private boolean showingHeader;
   private boolean hideHeader;
   private String screenOrientation;
   private int searchBarTop;
   /**
    * -1 until the first onScrolled; afterwards 0 near the top, else scrollY divided by maxScroll.
    */
   private float scrollProgress;

   public HomeContainer(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.showingHeader = false;
      this.hideHeader = false;
      this.visible = true;
      this.pendingRefresh = false;
      this.screenOrientation = StringDecoder.decode("");
      this.scrollProgress = -1.0F;
      this.context = context;
      this.searchBarTop = HomeDefaults.DEFAULT_SEARCH_BAR_TOP;
      this.titleTopOffset = this.getResources().getDimensionPixelSize(2131099876);
      // The layout is attached to this view, so findViewById below can reach the page and the
      // search bar.
      LayoutInflater.from(context).inflate(2131427607, this, true);
      this.setVerticalScrollBarEnabled(false);
      this.homePageView = (HomePageLayout)this.findViewById(2131231385);
      // The page reports its scroll to onScrolled in this container.
      this.homePageView.setHomePageViewScrollListener(this);
      this.homePageView.setFullScreenView(this);
      this.homePageView.setUIChangeListener(this);
      this.searchBar = (SearchBarView)this.findViewById(2131231386);
   }

   public final void scrollToLast() {
      HomePageLayout homePage = this.homePageView;
      // Item count minus one is the adapter's last position.
      homePage.recyclerView.scrollToItem(homePage.homeAdapter.getItemCount() - 1);
   }

   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();
      // Sizing uses the children found in the constructor, which exist by this point.
      this.refreshSettings();
      this.thumbnailManager = new ThumbnailManager(this.context, this);
      this.setOnTouchListener(this);
   }

   public final void refreshSettings() {
      boolean fullScreen = AppConfig.getInstance().fullScreen;
      this.layoutForScreen(fullScreen);
   }

   private void layoutForScreen(boolean isFullScreen) {
      WindowManager wm = (WindowManager)this.context.getSystemService(StringDecoder.decode(""));
      if (wm != null) {
         Display display = wm.getDefaultDisplay();
         DisplayMetrics metrics = new DisplayMetrics();
         display.getMetrics(metrics);
         int height = metrics.heightPixels;
         int width = metrics.widthPixels;
         if (isFullScreen) {
            // The minimum page height is the display height less 112 dp in full screen, or 137 dp
            // otherwise; at density 2, a 2000 px display gives 2000 - 224 = 1776 px.
            this.homePageView.setMinimumHeight(height - DialogUtils.dpToPx(this.context, 112.0F));
         } else {
            this.homePageView.setMinimumHeight(height - DialogUtils.dpToPx(this.context, 137.0F));
         }

         // The page counts as portrait when the height exceeds 1.2 times the width: 1080x2000
         // passes (2000 > 1296), a 1200x1200 display does not.
         if ((double)height > (double)width * 1.2D) {
            this.homePageView.onPageVisibilityChanged(true);
            this.searchBar.setSearchBarWidth(width);
         } else {
            this.homePageView.onPageVisibilityChanged(false);
            this.searchBar.setSearchBarWidth(width);
         }

      }
   }

   public void setController(NewsController controller) {
      this.controller = controller;
      HomePageLayout page = this.homePageView;
      // Each child is updated only if present.
      if (page != null) {
         page.setController(controller);
      }

      SearchBarView bar = this.searchBar;
      if (bar != null) {
         bar.setController(controller);
      }

   }

   public final void onResume() {
      if (this.pendingRefresh && this.visible && this.homePageView != null) {
         this.homePageView.refresh();
      }

      if (this.visible) {
         this.startSession();
      }

      HomePageLayout page = this.homePageView;
      if (page != null && page.homeAdapter != null && page.homeAdapter.newsChannelView != null) {
         NewsChannelView cv = page.homeAdapter.newsChannelView;
         // The static flag is cleared only after the news center view refreshes, so a missing view
         // leaves it set for a later resume.
         if (LanguageState.changed && cv.newsCenterView != null) {
            cv.newsCenterView.languageChangeRefresh();
            LanguageState.changed = false;
         }
      }

   }

   public final void toggleHeaderState() {
      HomePageLayout page = this.homePageView;
      if (page != null) {
         // Sets isNewsCenter to the opposite of isRefreshing rather than flipping its own value.
         page.isNewsCenter = !page.isRefreshing;
      }

   }

   public void setIncognitoMode(boolean incognito) {
      if (this.searchBar != null) {
         this.searchBar.setIncognitoMode(incognito);
      }

   }

   public void setVoiceSupport(boolean enabled) {
      if (this.homePageView != null) {
         this.homePageView.setVoiceSupport(enabled);
      }

      if (this.searchBar != null) {
         this.searchBar.setVoiceSupport(enabled);
      }

   }

   public final int getThumbnailHeightDiffer() {
      // Needs onFinishInflate to have created thumbnailManager.
      return this.thumbnailManager.heightDiffer;
   }

   public Bitmap getThumbnail() {
      return this.thumbnailManager != null ? this.thumbnailManager.captureThumbnail() : null;
   }

   public final void resetScroll() {
      HomePageLayout homePage = this.homePageView;
      if (homePage != null && homePage.recyclerView != null) {
         // Both the list offset and the page's scrolledDistance are zeroed so they stay in step.
         homePage.recyclerView.setScrollOffset(0);
         homePage.scrolledDistance = 0;
      }

   }

   public final void endSession() {
      long endTime = System.currentTimeMillis();
      AppConfig config = AppConfig.getInstance();
      // The exit time is kept in memory and persisted even when no session is open; startSession
      // later measures the gap from it.
      config.lastExitTime = endTime;
      PrefsWriter.writeLong(config.prefs, StringDecoder.decode(""), endTime);
      if (this.sessionStart > 0L) {
         long duration = endTime - this.sessionStart;
         // Only durations of up to one week are reported
         if (duration >= 0L && duration <= 604800000L) {
            EventTracker.trackStayDuration(StringDecoder.decode(""), duration, this.sessionDuration, this.screenOrientation);
         }

         // Clearing the start lets the next startSession open a new session and makes a repeated
         // endSession skip the report.
         this.sessionStart = 0L;
      }
   }

   private void startSession() {
      if (this.sessionStart == 0L) {
         this.sessionStart = System.currentTimeMillis();
         long lastExit = AppConfig.getInstance().lastExitTime;
         // A last exit 10 000 ms before the start gives 10 000. A stored 0 gives a gap longer than
         // a week, which becomes 0 below.
         this.sessionDuration = this.sessionStart - lastExit;
         if (this.sessionDuration < 0L || this.sessionDuration > 604800000L) {
            this.sessionDuration = 0L;
         }

         // Resetting the stored exit to 0 marks it as used, so a later start without a new exit
         // records a gap of 0.
         AppConfig.getInstance().setLastExitTime(0L);
         if (this.controller != null) {
            this.controller.onHomeShown();
         }

      }
   }

   public void setHomeVisible(boolean visible) {
      if (visible) {
         this.visible = true;
         this.setVisibility(View.VISIBLE);
         if (this.controller != null) {
            NewsPage page = this.controller.getCurrentPage();
            if (page != null && page.contentView != null) {
               // Records whether the current page's content view is showing content at the moment
               // home becomes visible.
               this.showingHeader = page.contentView.isContentShowing();
            }
         }

         if (this.homePageView != null) {
            this.homePageView.refresh();
         }

         this.startSession();
      } else {
         this.visible = false;
         this.setVisibility(View.GONE);
         if (this.homePageView != null && this.homePageView.homeAdapter != null) {
            this.homePageView.homeAdapter.homeVisible = false;
         }

         this.endSession();
      }

   }

   public List<SourceItem> getHomeHotSiteListData() {
      return this.homePageView != null ? this.homePageView.getHomeHotSiteListData() : null;
   }

   @Override
   public final void onScrolled(int scrollY, int maxScroll, int titleTop) {
      int threshold = this.context.getResources().getDimensionPixelSize(2131100068);
      int showRange;
      float alpha;
      // Up to the threshold, the bar is pinned at the threshold and progress is 0; beyond it, the
      // bar follows scrollY.
      if (scrollY <= threshold) {
         if (!this.atTop) {
            // Reported only on entering the top zone, since atTop is already true on later calls
            // there.
            AdAnalytics.reportExposure();
         }

         this.atTop = true;
         this.searchBar.setY((float)threshold);
         this.scrollProgress = 0.0F;
      } else {
         this.atTop = false;
         this.searchBar.setY((float)scrollY);
         // The expression reduces to scrollY/maxScroll; 300 of 1200 gives 0.25.
         this.scrollProgress = 1.0F - (1.0F - (float)scrollY / (float)maxScroll);
      }

      showRange = this.homePageView.getTitleShowRange();
      // The header fades only while the last item is visible and titleTop lies within showRange px
      // below titleTopOffset. With offset 100, range 50 and titleTop 125, alpha is 25/50 = 0.5.
      // Outside that band it is fully opaque.
      if (this.homePageView.isLastItemVisible() && titleTop <= this.titleTopOffset + showRange && titleTop >= this.titleTopOffset) {
         if (showRange != 0) {
            float offset = (float)(titleTop - this.titleTopOffset);
            alpha = 1.0F * offset / (float)showRange;
            if (alpha > 1.0F) {
               alpha = 1.0F;
            }

            this.homePageView.setHeaderViewAlpha(alpha);
         } else {
            // A zero range would divide by zero, so the header is made fully transparent instead.
            this.homePageView.setHeaderViewAlpha(0.0F);
         }
      } else {
         this.homePageView.setHeaderViewAlpha(1.0F);
      }

   }

   public final void resetHomePage() {
      this.homePageView.recyclerView.jumpTo(0, -1, null);
   }

   public int getSearchBarPosition() {
      int searchBarY = (int)this.searchBar.getY();
      // At or above the container top, the default top is returned. Otherwise it is Y plus that
      // top plus 12 dp; Y 40, top 100 and 12 dp = 36 px give 176.
      return searchBarY <= 0 ? this.searchBarTop : searchBarY + this.searchBarTop + DialogUtils.dpToPx(this.context, 12.0F);
   }

   public void setHomeSearchBarBg(int screenTop) {
      if (this.searchBar != null) {
         int[] searchBarPos = new int[2];
         this.searchBar.getLocationOnScreen(searchBarPos);
         int searchBarTop = searchBarPos[1];
         if (searchBarTop <= DialogUtils.getStatusBarHeight(this.context)) {
            return;
         }
      }

   }

   public void setScreenOrientation(String orientation) {
      this.screenOrientation = orientation;
   }

   @Override
   public boolean onTouch(View v, MotionEvent event) {
      // Returning false leaves every touch event unconsumed, so normal handling still runs.
      return false;
   }
}
