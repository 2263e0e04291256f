/*
 * A LinearLayout that keeps a checked flag and shows it as the checked drawable state, so
 * state-list drawables can react to it. setChecked and toggle change the flag and refresh the
 * drawable state, which calls onCreateDrawableState to add that state.
 */
package defPackage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

public final class CheckableLinearLayout extends LinearLayout implements Checkable {

   private static final int[] CHECKED_STATE = new int[]{android.R.attr.state_checked};
   private boolean checked = false;

   public CheckableLinearLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   @Override
   public final boolean isChecked() {
      return this.checked;
   }

   @Override
   public final void setChecked(boolean checked) {
      // Skipping an unchanged value avoids a needless drawable refresh.
      if (checked != this.checked) {
         this.checked = checked;
         this.refreshDrawableState();
      }
   }

   @Override
   public final void toggle() {
      this.setChecked(!this.checked);
   }

   @Override
   public final int[] onCreateDrawableState(int extraSpace) {
      // One extra slot is reserved so mergeDrawableStates has room to append the checked state.
      int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
      if (this.isChecked()) {
         mergeDrawableStates(drawableState, CHECKED_STATE);
      }

      return drawableState;
   }
}
