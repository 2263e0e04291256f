/*
 * Tests the home page of a MainActivity that is created but not laid out. They check the home
 * list's row types, the home page's visibility as tabs cover it, the search bar's engine icon and
 * typed input, voice hot words, the news rows' menu and clear dialog, the news centre row and
 * scrolling. setUp resets singletons and static search and hot-word state. Each test calls
 * start(), which builds a new activity and caches its home container and list adapter. waitFor
 * polls the main looper, and rowTypes snapshots the row view types for comparison.
 */
package defPackage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.AppConfig;
import unnamed.HistoryManager;
import unnamed.HomeDataManager;
import unnamed.HotWordPrefs;
import unnamed.NewsCache;
import unnamed.NewsListAdapter;
import unnamed.SearchEngineRegistry;
import unnamed.SearchEngineStore;
import unnamed.SearchStateTracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The home page as MainActivity shows it. The activity is created but not laid out:
// laying out the home list builds its first row, AdCarouselView, whose PageIndicator stops at
// Color.parseColor(StringDecoder.decode("")).
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private MainActivity main;
    private HomeContainer home;
    private NewsListAdapter adapter;

    @Before
    public void setUp() {
        // Each singleton is rebuilt on first use in the test.
        for (Class<?> c : new Class<?>[]{AppConfig.class, NewsCache.class, HomeDataManager.class, SearchEngineStore.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        // Nulling the static engine list makes the registry build its list again.
        ReflectionHelpers.setStaticField(SearchEngineRegistry.class, "engineList", null);
        HistoryManager.getInstance().clear();
        // Clears any stored hot word so that the later assertNull on HotWordPrefs.hotWord depends
        // only on this test.
        HotWordPrefs.saveHotWord(null, false);
        SearchStateTracker.getInstance().reset();
    }

    private void start() {
        // start() may run twice in one test; the fields then point at the newer activity.
        main = Robolectric.buildActivity(MainActivity.class).create().get();
        home = main.homeContainer;
        adapter = home.homePageView.homeAdapter;
    }

    /**
     * Up to 500 rounds of 10 ms plus a main-looper idle, then a final assert.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * View types in list order, compared with the expected lists such as 1, 3, 2, 7.
     */
    private List<Integer> rowTypes() {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            types.add(adapter.getItemViewType(i));
        }
        return types;
    }

    @Test
    public void homeShowsAndHidesWithStaySession() throws Exception {
        start();
        assertEquals(View.VISIBLE, home.getVisibility());
        assertTrue(main.getLayoutConfig().displayState.isVisible());
        // header rows, then the loading row while no news is cached; no hot-site row without hot sites
        waitFor(() -> rowTypes().equals(java.util.Arrays.asList(1, 3, 2, 7)));
        // While the loading row is shown the adapter still has a refresh pending.
        assertTrue(adapter.hasPendingRefresh);

        // a tab covers the home page: the stay session ends and the exit time is kept
        long before = System.currentTimeMillis();
        // Loading a URL opens a tab that covers the home page.
        main.loadUrl("https://example.org/");
        assertEquals(View.GONE, home.getVisibility());
        assertFalse(adapter.homeVisible);
        // The exit time is stamped no earlier than just before the load.
        assertTrue(AppConfig.getInstance().lastExitTime >= before);

        // back from an incognito tab: the search bar shows the incognito icon; no recognizer, no voice button
        main.currentTab.incognito = true;
        main.showHome(main.currentTab);
        assertEquals(View.VISIBLE, home.getVisibility());
        ImageView search = home.searchBar.findViewById(R.id.iv_search_icon);
        // getCreatedFromResId gives the resource id the drawable was loaded from.
        assertEquals(R.drawable.drawable_incognito_search, shadowOf(search.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, home.searchBar.findViewById(R.id.iv_voice).getVisibility());
    }

    @Test
    public void searchBarShowsSelectedEngineOrFirst() throws Exception {
        start();
        View icon = home.searchBar.findViewById(R.id.iv_engine_icon);
        // The tag under image_utils_url holds the URI requested for the engine icon; with no
        // engine chosen it is the first engine's icon.
        assertEquals("android.resource://com.valteto.app/drawable/search_engine_icon_first", icon.getTag(unnamed.R.id.image_utils_url));
        assertEquals("DuckDuckGo", SearchEngineStore.getInstance(main).getCurrentEngine());

        ImageView shown = (ImageView) icon;
        // The icon bitmap arrives later, so the test waits for a BitmapDrawable 24 pixels wide.
        waitFor(() -> shown.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 24);

        // The choice is stored and then read by a new activity built by start().
        SearchEngineStore.getInstance(main).setCurrentEngine("bing");
        start();
        icon = home.searchBar.findViewById(R.id.iv_engine_icon);
        assertEquals("android.resource://com.valteto.app/drawable/search_engine_icon_second", icon.getTag(unnamed.R.id.image_utils_url));
        // typed words are searched with the chosen engine
        assertEquals("https://www.bing.com/search?q=otter", typeInSearchBar("otter"));
        // a typed address with a port gets a scheme
        assertEquals("http://127.0.0.1:8080/page.html", typeInSearchBar("127.0.0.1:8080/page.html"));
    }

    private String typeInSearchBar(String text) {
        // Tapping the bar opens an AlertDialog whose view is an EditText; the text is set and the
        // positive button pressed.
        home.searchBar.findViewById(R.id.home_search_bar).performClick();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the load that the button posted.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main.currentTab).getLastLoadedUrl();
    }

    @Test
    public void searchBarTapOpensSearchAndVoiceResultBecomesHotWord() {
        start();
        home.setHomeVisible(true);
        home.searchBar.findViewById(R.id.home_search_bar).performClick();
        // The tap switches the display mode to 2 and opens a dialog.
        assertEquals(2, unnamed.HomeDisplayState.getMode());
        assertNotNull(ShadowDialog.getLatestDialog());

        // Voice support is forced on so the voice button can be clicked.
        home.setVoiceSupport(true);
        home.searchBar.findViewById(R.id.iv_voice).performClick();
        Intent voice = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());
        ArrayList<String> words = new ArrayList<>();
        words.add("weather");
        // The recognizer's first result goes to the tracker while the home page is visible, not to
        // the stored preference.
        shadowOf(main).receiveResult(voice, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, words));
        assertEquals("weather", SearchStateTracker.getInstance().hotWord);
        assertNull(HotWordPrefs.hotWord);

        // while a tab covers the home page the word is kept for later and the tracker starts over
        main.loadUrl("https://example.org/");
        // Called directly, as when the hot word changes while a tab is shown.
        home.searchBar.onHotWordChanged("news");
        assertEquals("news", HotWordPrefs.hotWord);
        assertNull(SearchStateTracker.getInstance().hotWord);
    }

    @Test
    public void newsRowsOpenRemoveAndClear() throws Exception {
        start();
        NewsCache cache = NewsCache.getInstance();
        // Two messages with code 40 are posted to the cache's handler, each carrying a URL; once
        // they run, two news rows (type 6) and a type-8 row replace the loading row.
        cache.handler.obtainMessage(40, "https://example.org/a").sendToTarget();
        cache.handler.obtainMessage(40, "https://example.org/b").sendToTarget();
        home.setHomeVisible(true);
        waitFor(() -> rowTypes().equals(java.util.Arrays.asList(1, 3, 2, 8, 6, 6)));

        FrameLayout parent = new FrameLayout(main);
        // The holder is created with a plain FrameLayout parent, since the list is not laid out,
        // then bound to position 5, the second news row.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(parent, 6);
        adapter.onBindViewHolder(row, 5);
        row.itemView.findViewById(R.id.more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Menu item 1 is run through the popup's listener; afterwards one news row fewer remains.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(1));
        waitFor(() -> rowTypes().equals(java.util.Arrays.asList(1, 3, 2, 8, 6)));

        // The same holder is rebound to position 4, the remaining news row, and a click on it
        // opens a tab.
        adapter.onBindViewHolder(row, 4);
        row.itemView.performClick();
        assertEquals(View.VISIBLE, main.tabContainer.getVisibility());
        assertNotNull(main.currentTab);

        // A visit is recorded so that the clear has history to remove.
        HistoryManager.getInstance().record("https://example.org/a");
        // The type-8 row's search_icon view opens the clear dialog.
        RecyclerView.ViewHolder clear = adapter.onCreateViewHolder(parent, 8);
        clear.itemView.findViewById(R.id.search_icon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the list is told of the rows it loses, as RecyclerView needs
        final int[] told = {adapter.getItemCount()};
        // The observer adjusts told by each notification, so told matches the final count of 4
        // only if every removal was announced.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onChanged() { told[0] = adapter.getItemCount(); }
            public void onItemRangeInserted(int start, int count) { told[0] += count; }
            public void onItemRangeRemoved(int start, int count) { told[0] -= count; }
        });
        // The confirm button is found by its text anywhere in the dialog's view tree.
        findButton(dialog.getWindow().getDecorView(), main.getString(R.string.home_clear_confirm)).performClick();
        assertEquals(java.util.Arrays.asList(1, 3, 2, 7), rowTypes());
        assertEquals(4, told[0]);
        // Clearing empties the visit history as well as the rows.
        assertTrue(HistoryManager.getInstance().mostVisited(8).isEmpty());
        java.util.concurrent.atomic.AtomicInteger left = new java.util.concurrent.atomic.AtomicInteger(-1);
        cache.loadNews(list -> left.set(list.size()));
        // The news cache returns an empty list, so it was cleared too.
        waitFor(() -> left.get() == 0);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "night")
    public void newsCentreRowGetsControllerAndList() {
        start();
        // the row as the home list creates it, with the list as its parent
        unnamed.NewsChannelView row = (unnamed.NewsChannelView) adapter.onCreateViewHolder(home.homePageView.recyclerView, 20).itemView;
        assertSame(home.homePageView.recyclerView, ReflectionHelpers.getField(row, "recyclerView"));
        // After a successful channel load the news centre reports itself as enabled.
        row.onLoadChannelSuccess();
        assertTrue(main.isNewsCenterEnabled());

        // the news centre (row 3) reports its height while there is no hot-site row: none is added
        adapter.onCreateViewHolder(home.homePageView.recyclerView, 3);
        // A height report of 0 with no hot sites adds no type-4 row.
        adapter.onHeightChanged(0);
        assertFalse(rowTypes().contains(4));
        // the controller can be cleared
        home.setController(null);
        assertNull(adapter.controller);
    }

    private static Button findButton(View view, String text) {
        // Depth-first search that returns the first Button whose text matches, or null;
        // contentEquals compares the CharSequence label with the text.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void scrollPositionsMoveSearchBar() {
        start();
        int threshold = main.getResources().getDimensionPixelSize(R.dimen.home_search_bar_threshold);
        // With y above the threshold the bar moves to y, e.g. threshold + 120; at the threshold it
        // sits exactly at the threshold.
        home.onScrolled(threshold + 120, 400, -1);
        assertEquals(threshold + 120, (int) home.searchBar.getY());
        home.onScrolled(threshold, 400, -1);
        assertEquals(threshold, (int) home.searchBar.getY());
        // the home page reports its own header position: not laid out, it is at the top
        home.homePageView.getEmptySearchBarYOnScreen();
        assertTrue(home.homePageView.recyclerView.isAtTop);
        assertEquals(threshold, (int) home.searchBar.getY());
    }
}
