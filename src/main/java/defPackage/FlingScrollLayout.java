/*
 * A LinearLayout that scrolls its own content vertically with an OverScroller fling. Through an
 * optional listener it reports how fast it was moving when it reached the top. fling starts the
 * animation and invalidates. Each following draw pass calls computeScroll, which steps the
 * scroller and records the last position and time for the speed estimate.
 */
package defPackage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import unnamed.StringDecoder;
import unnamed.ScrollSpeedListener;

public class FlingScrollLayout extends LinearLayout {
   private static final String TAG = StringDecoder.decode("");
   private OverScroller scroller;
   private int lastScrollY;
   private long lastScrollTime;
   private ScrollSpeedListener scrollListener;

   public FlingScrollLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.scroller = new OverScroller(context);
   }

   public void setScrollListener(ScrollSpeedListener listener) {
      this.scrollListener = listener;
   }

   public final void fling(int velocityY, int minY, int maxY) {
      // Horizontal start and velocity stay zero, so only Y moves, clamped to minY..maxY.
      this.scroller.fling(0, this.getScrollY(), 0, velocityY, 0, 0, minY, maxY);
      this.invalidate();
   }

   @Override
   public void computeScroll() {
      if (this.scroller.computeScrollOffset()) {
         this.scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
         this.invalidate();
      }

      int currentScrollY = this.getScrollY();
      // Report the speed (px/s, capped at 1500) with which the layout reached the top
      if (this.lastScrollY > 0 && currentScrollY == 0 && this.scrollListener != null) {
         // The current offset is 0, so the distance is the previous offset. For example, 120 px
         // over 80 ms gives 120*1000/80 = 1500. The divisor is at least 1 so two passes in the
         // same millisecond do not divide by zero.
         int speed = (int)((long)(Math.abs(currentScrollY - this.lastScrollY) * 1000) / Math.max(1L, System.currentTimeMillis() - this.lastScrollTime));
         if (speed > 1500) {
            speed = 1500;
         }

         this.scrollListener.onScrollSpeed(speed);
      }

      // Saved on every pass, even without a fling, so the speed covers only the interval since the
      // previous computeScroll.
      this.lastScrollTime = System.currentTimeMillis();
      this.lastScrollY = currentScrollY;
   }
}
