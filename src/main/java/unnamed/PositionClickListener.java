package unnamed;

import android.view.View;

/**
 * Click listener of a list item view that knows the item's current position.
 */
public final class PositionClickListener implements View.OnClickListener {
    public int position;
    private final Callback callback;

    public PositionClickListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        if (this.callback != null) {
            this.callback.onItemClick(view, this.position, view.getId());
        }
    }

    public interface Callback {
        void onItemClick(View view, int position, int viewId);
    }
}
