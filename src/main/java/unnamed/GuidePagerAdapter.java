/*
 * Serves a fixed list of prebuilt views as ViewPager pages: a page's view is added to the
 * container when the pager asks for that page and removed when the pager drops it, and the view
 * itself serves as the page's key.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Shows the guide's page views, one per page of the ViewPager.
 */
public class GuidePagerAdapter extends PagerAdapter {
    private final List<View> pageViews;

    public GuidePagerAdapter(Context context, List<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the view itself as the page's key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pageViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
