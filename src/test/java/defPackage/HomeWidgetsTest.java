/*
 * Unit-tests two custom views built from the application context with null attributes, without any
 * activity. FlingScrollLayout is scrolled in steps, each followed by computeScroll, and its
 * listener collects the speeds it reports. A speed is reported only when the layout reaches the
 * top, and it is capped at 1500. CheckableLinearLayout is toggled twice, checking both its checked
 * flag and its state_checked drawable state.
 */
package defPackage;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

// FlingScrollLayout reports the speed it reached the top with; CheckableLinearLayout toggles.
@RunWith(RobolectricTestRunner.class)
public class HomeWidgetsTest {

    @Test
    public void flingLayoutReportsCappedSpeedOnlyWhenReachingTop() throws Exception {
        FlingScrollLayout layout = new FlingScrollLayout(RuntimeEnvironment.getApplication(), null);
        List<Integer> speeds = new ArrayList<>();
        layout.setScrollListener(speeds::add);
        // 60000 then 30000, about 5 ms apart, is a large speed, but nothing is reported until y
        // reaches 0.
        layout.scrollTo(0, 60000);
        layout.computeScroll();
        Thread.sleep(5);
        layout.scrollTo(0, 30000);
        layout.computeScroll();
        assertTrue(speeds.isEmpty());
        Thread.sleep(5);
        layout.scrollTo(0, 0);
        layout.computeScroll();
        assertEquals(1, speeds.size());
        // The drop from 30000 to 0 in about 5 ms is reported as the capped value 1500.
        assertEquals(1500, (int) speeds.get(0));

        // reaching the top within the millisecond of the last step
        layout.scrollTo(0, 100);
        layout.computeScroll();
        // The elapsed time here may be 0 ms; the report is still the capped 1500.
        layout.scrollTo(0, 0);
        layout.computeScroll();
        assertEquals(1500, (int) speeds.get(1));
    }

    @Test
    public void checkableLayoutTogglesCheckedState() {
        CheckableLinearLayout layout = new CheckableLinearLayout(RuntimeEnvironment.getApplication(), null);
        layout.toggle();
        assertTrue(layout.isChecked());
        boolean stateChecked = false;
        // After a toggle the drawable state must include state_checked.
        for (int state : layout.getDrawableState()) {
            stateChecked |= state == android.R.attr.state_checked;
        }
        assertTrue(stateChecked);
        layout.toggle();
        assertFalse(layout.isChecked());
    }
}
