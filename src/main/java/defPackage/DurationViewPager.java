/*
 * Replaces the pager's internal scroller, found by reflection, with a FixedDurationScroller so
 * that page animations run for a duration the caller can set. The constructor installs the
 * scroller and setDuration then passes new values into it.
 */
package defPackage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;

import java.lang.reflect.Field;

import unnamed.StringDecoder;
import unnamed.FixedDurationScroller;

public class DurationViewPager extends ViewPager {

    public static final String scrollerField = StringDecoder.decode("");
    public Context context;
    private FixedDurationScroller scroller;
    private int duration = 300;

    public DurationViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        try {
            // If the field lookup fails, scroller stays null. The exception is only printed, so
            // setDuration still stores the value but nothing is applied.
            Field field = ViewPager.class.getDeclaredField(StringDecoder.decode(""));
            field.setAccessible(true);
            scroller = new FixedDurationScroller(
                    this.context, new AccelerateInterpolator());
            field.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDuration(int duration) {
        this.duration = duration;
        if (scroller != null) {
            scroller.duration = this.duration;
        }
    }
}
