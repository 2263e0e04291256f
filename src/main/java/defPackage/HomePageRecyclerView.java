package defPackage;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import unnamed.LayoutConfig;
import unnamed.NewsListAdapter;

/**
 * The home page's list.
 */
public class HomePageRecyclerView extends RecyclerView {
    public boolean isAtTop;
    public LayoutConfig layoutConfig;
    public NewsListAdapter newsAdapter;

    public HomePageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void scrollToItem(int position) {
        if (position >= 0) {
            smoothScrollToPosition(position);
        }
    }

    public final void refreshItemAt(int position) {
        if (getAdapter() != null && position >= 0 && position < getAdapter().getItemCount()) {
            getAdapter().notifyItemChanged(position);
        }
    }

    /** Shows the list scrolled by offset pixels from its top. */
    public final void setScrollOffset(int offset) {
        jumpTo(0, -offset, null);
    }

    /** Jumps to the item at position, offset pixels below the list's top, then runs after (if any). */
    public final void jumpTo(int position, int offset, Runnable after) {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, offset);
        } else {
            scrollToPosition(position);
        }
        if (after != null) {
            post(after);
        }
    }
}
