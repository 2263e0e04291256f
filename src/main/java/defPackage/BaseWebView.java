/*
 * Extends WebView with state a browser tab reads: an incognito flag that also stops cache use, the
 * link address under the last tap, and a needsZoomUpdate flag checked on the next touch. Scroll
 * changes become start, direction, position and stop events for one ScrollListener: the first
 * change starts a scroll, and a stop is reported once no change has come for 200 ms, through a
 * delayed task that each change reschedules. release() cancels that task before stopping and
 * destroying the view.
 */
package defPackage;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import unnamed.AppConfig;
import unnamed.ScriptProvider;

// The browser tab's WebView base: incognito mode, scroll reporting, the link under the last touch, release.
public class BaseWebView extends WebView
{

    public static interface ScrollListener
    {

        public abstract void onScrollDirectionChanged(boolean up);

        public abstract void onScrollStopped();

        public abstract void onScrollStarted();

        public abstract void onScrollChanged(int x, int y);
    }

    /**
     * Quiet time after the last scroll change before onScrollStopped is reported.
     */
    private static final long SCROLL_STOP_DELAY = 200L;

    public boolean incognito;
    public boolean historyUpdatePending;
    public boolean needsZoomUpdate;
    public String clickUrl;
    private ScrollListener scrollListener;
    /**
     * Goes true on the first change and back to false only when the stop task runs.
     */
    private boolean scrolling;
    /**
     * Starts false, so a first upward change reports up while a first downward change reports
     * nothing.
     */
    private boolean scrollingUp;
    private final Runnable scrollStopTask = new Runnable() {

        @Override
        public void run()
        {
            scrolling = false;
            if(scrollListener != null)
                scrollListener.onScrollStopped();
        }
    };

    public BaseWebView(Context context)
    {
        super(context);
    }

    public final String getClickUrl()
    {
        return clickUrl;
    }

    public final void setScrollListener(ScrollListener listener)
    {
        scrollListener = listener;
    }

    public final void setIncognitoMode(boolean enabled)
    {
        incognito = enabled;
        WebSettings settings = getSettings();
        if(settings != null)
            settings.setCacheMode(enabled ? WebSettings.LOAD_NO_CACHE : WebSettings.LOAD_DEFAULT);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // A page started (or force zoom turned on) since the last touch: let the page be zoomed before the user does.
        if(event.getAction() == MotionEvent.ACTION_DOWN && needsZoomUpdate)
        {
            // Cleared before the check, so the zoom script is tried at most once per request, even
            // when force zoom is off.
            needsZoomUpdate = false;
            if(AppConfig.getInstance().forceZoom)
                loadUrl(ScriptProvider.getInstance().getZoomScript(true));
        }
        // On finger up, a hit on a link or linked image stores its address; any other hit leaves
        // the previous clickUrl in place.
        if(event.getAction() == MotionEvent.ACTION_UP)
        {
            WebView.HitTestResult result = getHitTestResult();
            if(result != null && (result.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE
                    || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE))
                clickUrl = result.getExtra();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollListener == null)
            return;
        if(!scrolling)
        {
            scrolling = true;
            scrollListener.onScrollStarted();
        }
        // For example, moving from y 300 to 280 gives up true; an unchanged y, as in a purely
        // horizontal scroll, never changes the direction.
        boolean up = t < oldt;
        if(t != oldt && up != scrollingUp)
        {
            scrollingUp = up;
            scrollListener.onScrollDirectionChanged(up);
        }
        scrollListener.onScrollChanged(l, t);
        // Removing and then posting restarts the 200 ms countdown, so the stop is reported once,
        // 200 ms after the last change.
        removeCallbacks(scrollStopTask);
        postDelayed(scrollStopTask, SCROLL_STOP_DELAY);
    }

    public void release()
    {
        // Cancelled first so no stop event is delivered after the view is released.
        removeCallbacks(scrollStopTask);
        stopLoading();
        removeAllViews();
        destroy();
    }
}
