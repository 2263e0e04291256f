package defPackage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.pex.activity.RubbishScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import unnamed.TipsScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    private static ResultActivity start(int mode) {
        Intent intent = new Intent().putExtra(ResultActivity.EXTRA_MODE, mode);
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // Mode 0: texts and icon of the boost result, its show time kept, the action opens the
    // rubbish scan and closes the screen
    @Test
    public void boostResultShowsAndOpensRubbishScan() {
        long before = System.currentTimeMillis();
        int events = ShadowLog.getLogsForTag("EventTracker").size();
        ResultActivity result = start(0);

        assertEquals(result.getString(R.string.str_intelligent_help_protect), text(result, R.id.safe_tip));
        assertEquals(result.getString(R.string.str_intelligent_keep_boost), text(result, R.id.complete_btn));
        ImageView icon = result.findViewById(R.id.result_icon);
        assertEquals(((GradientDrawable) result.getDrawable(R.drawable.ic_speed_boost)).getColor().getDefaultColor(),
                ((GradientDrawable) icon.getDrawable()).getColor().getDefaultColor());
        assertTrue(TipsScheduler.getFourthWindowTime() >= before);
        assertEquals(events + 1, ShadowLog.getLogsForTag("EventTracker").size());

        result.findViewById(R.id.complete_btn).performClick();
        Intent next = shadowOf(result).getNextStartedActivity();
        assertEquals(RubbishScanActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(result.isFinishing());
    }

    // close and done finish; help opens the help screen and stays; back does nothing
    @Test
    public void closeDoneHelpAndBack() {
        ResultActivity result = start(0);
        result.onBackPressed();
        assertFalse(result.isFinishing());
        result.findViewById(R.id.help_button).performClick();
        assertEquals(HelpActivity.class.getName(),
                shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertFalse(result.isFinishing());
        result.findViewById(R.id.close_btn).performClick();
        assertTrue(result.isFinishing());

        ResultActivity other = start(0);
        other.findViewById(R.id.root_result_done).performClick();
        assertTrue(other.isFinishing());
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    // Modes 1-3 record the last shown time and their own show time, then read their show count.
    // TipsScheduler's keys are hidden strings, i.e. one key, so that read finds the time just
    // written (a long, not an int): the screen stops there. The junk result, shown before, names no
    // size: nothing was measured.
    @Test
    public void junkSecurityAndBrowserModesStopAtTheirCountUnderTheOneHiddenKey() {
        for (int mode = 1; mode <= 3; mode++) {
            long before = System.currentTimeMillis();
            org.robolectric.android.controller.ActivityController<ResultActivity> screen = Robolectric.buildActivity(
                    ResultActivity.class, new Intent().putExtra(ResultActivity.EXTRA_MODE, mode));
            try {
                screen.setup();
                fail("mode " + mode + " read its count");
            } catch (Throwable e) {
                Throwable cause = e;
                while (!(cause instanceof ClassCastException) && cause.getCause() != null) {
                    cause = cause.getCause();
                }
                assertTrue("mode " + mode + ": " + e, cause instanceof ClassCastException);
            }
            assertTrue(TipsScheduler.getLastShownTime() >= before);
            if (mode == 1) {
                assertFalse(text(screen.get(), R.id.safe_tip).matches("(?s).*\\d.*"));
            }
        }
    }
}
