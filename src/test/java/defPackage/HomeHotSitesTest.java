/*
 * Tests that hot sites from HomeDataManager reach a HotSiteView built on a created MainActivity.
 * The sites come either from HistoryManager visit counts or from an arrangement that was saved.
 * setUp resets the singletons, history and the shared HotSiteDataHolder, then builds a fresh
 * activity and view. The history-based list shows up only after work runs on the main looper, so
 * waitFor polls. The tests cover order, the cap of MAX_HOT_SITES, and a save-and-load round trip.
 */
package defPackage;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.AppConfig;
import unnamed.HistoryManager;
import unnamed.HomeDataManager;
import unnamed.HotSiteDataHolder;
import unnamed.HotSiteEntry;
import unnamed.HotSiteView;
import unnamed.NewsListAdapter;
import unnamed.SourceItem;
import unnamed.SourceListManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

// Hot sites from HomeDataManager reach the home page's HotSiteView (row 3 of the home list) as a
// page, and add the hot-site row (4); that row's HotSiteSection and HotSiteManagerActivity stop at
// HotSiteAdapter's and ThumbnailGridAdapter's constructors, which read the screen size through
// getSystemService(StringDecoder.decode("")), which is null.
@RunWith(RobolectricTestRunner.class)
public class HomeHotSitesTest {
    private MainActivity main;
    private HotSiteView hotSites;

    @Before
    public void setUp() {
        // Nulling each "instance" field forces a fresh singleton per test.
        for (Class<?> c : new Class<?>[]{AppConfig.class, HomeDataManager.class, SourceListManager.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        HistoryManager.getInstance().clear();
        // Resets the shared holder's items so the new HotSiteView does not start with a previous
        // test's sites.
        HotSiteDataHolder.getInstance().setItems(null, -1);
        // Only create() runs, so the activity is not started or laid out.
        main = Robolectric.buildActivity(MainActivity.class).create().get();
        hotSites = new HotSiteView(main);
    }

    /**
     * Tries up to 500 rounds of a 10 ms sleep plus a main-looper idle, about 5 s, then asserts
     * once more so that a timeout fails as an assertion.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private List<String> shownUrls() {
        List<String> urls = new ArrayList<>();
        // Reads the view's data on every call, so each poll sees the latest list.
        List<SourceItem> items = hotSites.getHomeHotSiteListData();
        for (SourceItem item : items) {
            urls.add(item.url);
        }
        return urls;
    }

    @Test
    public void mostVisitedSitesUpToEightReachHotSiteView() throws Exception {
        HistoryManager history = HistoryManager.getInstance();
        history.record("https://a.example/");
        history.record("https://b.example/");
        // b now has two visits, a and c one each; c is later than a, so the expected order is b,
        // c, a.
        history.record("https://b.example/");
        history.record("https://c.example/");
        main.onHomeShown();
        // most visited first; equal counts: the latest visit first
        waitFor(() -> shownUrls().equals(Arrays.asList("https://b.example/", "https://c.example/", "https://a.example/")));
        // Here the entry's name is the host of its URL.
        assertEquals("b.example", hotSites.getHomeHotSiteListData().get(0).name);
        // Three sites fit on one pager page.
        assertEquals(1, hotSites.pagerAdapter.getCount());
        NewsListAdapter adapter = main.homeContainer.homePageView.homeAdapter;
        // Adding hot sites gives the home list a fifth row, of view type 4.
        waitFor(() -> adapter.getItemCount() == 5 && adapter.getItemViewType(4) == 4);
        try {
            // Creating the type-4 holder reaches HotSiteAdapter's constructor; checking the top
            // stack frame shows the NullPointerException comes from there and from nowhere else.
            adapter.onCreateViewHolder(main.homeContainer.homePageView.recyclerView, 4);
            fail("the hot-site section's adapter asks a hidden service");
        } catch (NullPointerException stop) {
            assertTrue(stop.getStackTrace()[0].toString().contains("HotSiteAdapter.<init>"));
        }

        // at most eight
        for (int i = 0; i < 8; i++) {
            // Eight new URLs plus the three earlier ones make eleven distinct sites, more than the
            // cap.
            history.record("https://site" + i + ".example/");
        }
        main.onHomeShown();
        waitFor(() -> shownUrls().size() == HomeDataManager.MAX_HOT_SITES);
    }

    @Test
    public void arrangedSitesAreKeptAndHandedBack() throws Exception {
        HistoryManager.getInstance().record("https://a.example/");
        ArrayList<HotSiteEntry> arranged = new ArrayList<>();
        for (String url : new String[]{"https://z.example/", "https://y.example/"}) {
            HotSiteEntry entry = new HotSiteEntry();
            entry.url = url;
            arranged.add(entry);
        }
        HomeDataManager.getInstance(main).save(arranged);
        // No waitFor is needed: after save the view already shows the arranged order, even though
        // history holds another site.
        assertEquals(Arrays.asList("https://z.example/", "https://y.example/"), shownUrls());

        // Dropping the singleton makes load() run on a new instance, so it must read the
        // arrangement back from storage and not from the old object.
        ReflectionHelpers.setStaticField(HomeDataManager.class, "instance", null);
        List<HotSiteEntry> loaded = HomeDataManager.getInstance(main).load();
        assertEquals(2, loaded.size());
        // The second entry is still y, so the saved order is kept.
        assertEquals("https://y.example/", loaded.get(1).url);
    }
}
