package unnamed;

import android.widget.BaseAdapter;

/**
 * A grid adapter whose items the user can move.
 */
public abstract class ReorderableAdapter extends BaseAdapter {
    public abstract void moveItem(int from, int to);

    @Override
    public long getItemId(int position) {
        return position;
    }
}
