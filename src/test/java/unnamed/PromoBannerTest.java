/*
 * Tests two pieces. One is a PromoBannerView built with the dark theme on, whose text color and
 * click behaviour are reached through raw resource ids. The other is EventBridge, whose send and
 * sendToBackup calls are seen through Robolectric's captured log.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The promo banner and the event bridge. */
@RunWith(RobolectricTestRunner.class)
public class PromoBannerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void closeRemovesDarkThemedBanner() {
        // darkTheme lives on the Settings singleton, so the finally block resets it and later
        // tests stay on the light theme even if an assert fails.
        Settings.getInstance().darkTheme = true;
        try {
            FrameLayout parent = new FrameLayout(context);
            PromoBannerView promo = new PromoBannerView(context);
            parent.addView(promo);
            assertEquals(-1551859584, ((TextView) promo.findViewById(2131231407)).getCurrentTextColor());
            // This click must leave the banner attached; only the next click detaches it, dropping
            // the child count from 1 to 0.
            promo.findViewById(2131231895).performClick();
            assertEquals(1, parent.getChildCount());
            promo.findViewById(2131231405).performClick();
            assertEquals(0, parent.getChildCount());
        } finally {
            Settings.getInstance().darkTheme = false;
        }
    }

    @Test
    public void eventBridgeSendsToLoggerAndItsBackup() {
        // Clearing the captured log first keeps earlier entries from satisfying the matches below.
        ShadowLog.clear();
        Bundle data = new Bundle();
        data.putString("k", "v");
        EventBridge.send(7, data);
        EventBridge.sendToBackup(8, data);
        // Each line reads "event", the id and the Bundle's printed map; the backup send uses a tag
        // ending in "-backup", and the main send a tag that does not.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("event 7 {k=v}") && !l.tag.endsWith("-backup")));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("event 8 {k=v}") && l.tag.endsWith("-backup")));
    }
}
