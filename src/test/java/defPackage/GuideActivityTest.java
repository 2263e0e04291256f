/*
 * Robolectric tests drive the guide screen through its pager and check that it leaves for
 * MainActivity. setUp clears two config singletons before each test. One test clicks the next
 * button page by page. It checks that the highlight moves from dot to dot, that the button label
 * changes, and that events are logged. The other test checks the first page's title and shows that
 * skip and back also start MainActivity and finish the guide.
 */
package defPackage;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AppConfig;
import unnamed.RemoteConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Before
    public void setUp() {
        // Nulling the static "instance" fields makes AppConfig and RemoteConfig build fresh
        // objects, so no config state carries over from an earlier test.
        ReflectionHelpers.setStaticField(AppConfig.class, "instance", null);
        ReflectionHelpers.setStaticField(RemoteConfig.class, "instance", null);
    }

    private static int dotColor(GuideActivity guide, int id) {
        // The colour is the solid default colour of the dot's GradientDrawable background, so any
        // other background type would fail the cast.
        return ((GradientDrawable) guide.findViewById(id).getBackground()).getColor().getDefaultColor();
    }

    private static void assertOpensMain(GuideActivity guide) {
        // Takes the most recent intent the shadow recorded; with none started it is null and the
        // next line fails.
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    // Next walks the three pages (the dots follow), then opens the main screen. That the next app
    // start then goes to the main screen is tested by LauncherRouteTest.
    @Test
    public void guideWalksThreePagesThenOpensMain() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        TextView next = guide.findViewById(R.id.tv_page);
        assertEquals(3, pager.getAdapter().getCount());
        // After setup page 0 is current, so dot 0 has the highlight colour and dot 1 the normal
        // one; they must differ or the later swaps would prove nothing.
        int hint = dotColor(guide, R.id.view_guide0);
        int normal = dotColor(guide, R.id.view_guide1);
        assertTrue(hint != normal);

        // Taking the current log size as a baseline keeps events logged during setup out of the
        // later count.
        int events = ShadowLog.getLogsForTag("EventTracker").size();
        next.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(normal, dotColor(guide, R.id.view_guide0));
        assertEquals(hint, dotColor(guide, R.id.view_guide1));
        assertEquals(guide.getString(R.string.str_guide_btn_next), next.getText().toString());

        next.performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(hint, dotColor(guide, R.id.view_guide2));
        assertEquals(normal, dotColor(guide, R.id.view_guide1));
        assertEquals(guide.getString(R.string.str_guide_btn_done), next.getText().toString());
        // each click and each page change is an event
        assertEquals(events + 4, ShadowLog.getLogsForTag("EventTracker").size());

        // On the last page (index 2), where the label is the done string, the same button leaves
        // the guide.
        next.performClick();
        assertOpensMain(guide);
    }

    @Test
    public void pageViewShowsTitleAndSkipAndBackOpenMain() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        // The first child the pager has attached is the first page's view.
        View page = pager.getChildAt(0);
        TextView title = page.findViewById(R.id.guide_page_title);
        // endsWith lets the title carry extra text before page 1's string.
        assertTrue(title.getText().toString().endsWith(guide.getString(R.string.str_guide_page_1)));

        guide.findViewById(R.id.tv_skip).performClick();
        assertOpensMain(guide);

        // A second activity is built because the first one is already finishing after skip.
        GuideActivity other = Robolectric.buildActivity(GuideActivity.class).setup().get();
        other.onBackPressed();
        assertOpensMain(other);
    }
}
