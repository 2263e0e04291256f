/*
 * Pager adapter whose pages are the views of a caller-owned list, with each view serving as its
 * own page key.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class ViewListAdapter extends PagerAdapter {
    public static final String TAG = StringDecoder.decode("");
    List<View> views;

    public ViewListAdapter(List<View> viewList) {
        this.views = viewList;
    }

    @Override
    public final int getCount() {
        // Read live, so appending to the list and calling notifyDataSetChanged adds a page.
        return this.views.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View view = this.views.get(position);
        // A view still attached elsewhere is detached by clearing its parent entirely, which also
        // removes any other children of that parent.
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by position, so the list order must not change under pages that already exist.
        container.removeView(this.views.get(position));
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
