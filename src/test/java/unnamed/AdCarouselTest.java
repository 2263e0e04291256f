/*
 * Two checks against the application context. First, building AdCarouselView fails inside
 * PageIndicator's constructor. Second, NativeAdView sizes its banner, reports a load through its
 * listener once the main looper idles, and switches between its night and day look.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import defPackage.NativeAdView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The ad carousel and its native ad view. */
@RunWith(RobolectricTestRunner.class)
public class AdCarouselTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The carousel stops in its constructor: its layout builds PageIndicator, whose colours are hidden strings. */
    @Test
    public void carouselStopsAtIndicatorColours() {
        // The failure may arrive wrapped, for example by layout inflation, so the loop walks to
        // the root cause. The check then looks for PageIndicator's constructor among that cause's
        // stack frames.
        Throwable e = assertThrows(RuntimeException.class, () -> new AdCarouselView(context));
        while (e.getCause() != null) {
            e = e.getCause();
        }
        assertTrue(Arrays.stream(e.getStackTrace()).anyMatch(
                el -> el.getClassName().equals("defPackage.PageIndicator") && el.getMethodName().equals("<init>")));
    }

    @Test
    public void nativeAdViewLoadsAdAndSwitchesTheme() {
        NativeAdView view = new NativeAdView(context);
        View banner = view.findViewById(R.id.banner_image);
        // The banner is the screen width minus 12 dp on each side, and its height is that width /
        // 1.91, truncated. For example, 1000 px gives a height of 523.
        int width = DialogUtils.getScreenWidth(context) - DialogUtils.dp2px(context, 12f) * 2;
        assertEquals(width, banner.getLayoutParams().width);
        assertEquals((int) (width / 1.91), banner.getLayoutParams().height);

        final boolean[] loaded = new boolean[1];
        // onFailed fails the test at once, so a failed load is reported as such instead of only
        // leaving loaded false.
        view.setListener(new NativeAdView.Listener() {
            @Override
            public void onLoaded() {
                loaded[0] = true;
            }

            @Override
            public void onFailed() {
                fail();
            }
        });
        // Idling runs the load the view posted to the main looper, which calls onLoaded.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loaded[0]);
        assertNotNull(view.getNativeAd());

        TextView title = view.findViewById(R.id.title_no_message);
        // true gives the night text colour and a 60% banner alpha; false restores the default text
        // colour and full alpha.
        view.setViewThem(true);
        assertEquals(context.getColor(R.color.night_main_text_color), title.getCurrentTextColor());
        assertEquals(0.6f, banner.getAlpha(), 0.001f);
        view.setViewThem(false);
        assertEquals(context.getColor(R.color.def_theme_main_text_color), title.getCurrentTextColor());
        assertEquals(1f, banner.getAlpha(), 0.001f);
    }
}
