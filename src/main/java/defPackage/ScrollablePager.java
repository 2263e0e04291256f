/*
 * A pager that ignores touches while disableScroll is set, so no swipe changes the page, while its
 * child views still get the events.
 */
package defPackage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off (while rows are being selected).
 */
public class ScrollablePager extends ViewPager {
    private boolean disableScroll;

    public ScrollablePager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisableScroll(boolean disableScroll) {
        this.disableScroll = disableScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false without asking ViewPager leaves the gesture to the children; when
        // enabled, ViewPager decides as usual.
        return !disableScroll && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !disableScroll && super.onTouchEvent(event);
    }
}
