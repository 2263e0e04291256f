/*
 * Supplies the fragment pages of a ViewPager of hot sites. The page count follows the category
 * list copied in by setVideoCates. With no categories but sites in HotSiteDataHolder, there is a
 * single page. Each PageFragment builds a four-column grid over the sites and source type the
 * holder has when the fragment's view is created. It takes the controller and night mode from the
 * adapter that made it, so set controller and nightMode before pages are built.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valteto.news.request.bean.VideoCatesbean;

import defPackage.CustomListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of HotSiteView: one page per hot-site category, each a grid of the hot sites held by HotSiteDataHolder;
 * with no category known, the sites held make one page.
 */
public final class HotSitePagerAdapter extends FragmentPagerAdapter {
    public NewsController controller;
    public boolean nightMode;
    /**
     * Own copy, so later changes to the caller's list do not change the page count.
     */
    private final List<VideoCatesbean> videoCates = new ArrayList<>();

    public HotSitePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void setVideoCates(List<VideoCatesbean> cates) {
        this.videoCates.clear();
        if (cates != null) {
            this.videoCates.addAll(cates);
        }
        notifyDataSetChanged();
    }

    /** Takes the new categories when there are any, and refreshes the pages. */
    public void updateVideoCates(List<VideoCatesbean> cates) {
        if (cates != null) {
            setVideoCates(cates);
        } else {
            // A null list keeps the current categories, but the pages are still refreshed, for
            // example after the held sites change.
            notifyDataSetChanged();
        }
    }

    @Override
    public Fragment getItem(int position) {
        PageFragment fragment = new PageFragment();
        // This back reference is how the page reaches controller and nightMode; a fragment the
        // system recreates on its own lacks it.
        fragment.pagerAdapter = this;
        return fragment;
    }

    @Override
    public int getCount() {
        // For example, no categories and 12 held sites give 1 page, while no categories and no
        // sites give 0, an empty pager.
        if (this.videoCates.isEmpty() && !HotSiteDataHolder.getInstance().items.isEmpty()) {
            return 1;
        }
        return this.videoCates.size();
    }

    public static final class PageFragment extends Fragment {
        HotSitePagerAdapter pagerAdapter;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            CustomListView grid = new CustomListView(getActivity());
            grid.setNumColumns(4);
            HotSiteAdapter adapter = new HotSiteAdapter(getActivity(), null);
            HotSiteDataHolder holder = HotSiteDataHolder.getInstance();
            adapter.setItems(holder.items, holder.sourceType);
            // Null when the fragment was not made by getItem; the grid then keeps the adapter's
            // default controller and look.
            if (this.pagerAdapter != null) {
                adapter.setController(this.pagerAdapter.controller);
                adapter.setNightMode(this.pagerAdapter.nightMode);
            }
            grid.setAdapter(adapter);
            return grid;
        }
    }
}
