package unnamed;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.PowerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.TimeZone;

import defPackage.ResultActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// TipsScheduler's own keys are hidden strings, i.e. one key: each call starts from a fresh store.
@RunWith(RobolectricTestRunner.class)
public class TipsSchedulerTest {
    // At 01:xx local time (set below) the whole day is inside, the late evening outside.
    private static final String[] WHOLE_DAY = {"00:00", "23:59"};
    private static final String[] LATE_EVENING = {"22:00", "23:59"};

    private Application app;
    private TimeZone savedZone;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        savedZone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        int offset = 1 - utcHour < -12 ? 25 - utcHour : 1 - utcHour;
        TimeZone.setDefault(TimeZone.getTimeZone("GMT" + (offset < 0 ? "" : "+") + offset));
        setLevel(50);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(savedZone);
    }

    private void setLevel(int level) {
        shadowOf(app.getSystemService(BatteryManager.class))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, level);
    }

    private void configure(boolean enabled, String[] first, String[] second) {
        app.getSharedPreferences("remote_config", 0).edit()
                .putBoolean("tips_enabled", enabled)
                .putString("tips_first_start", first[0]).putString("tips_first_end", first[1])
                .putString("tips_second_start", second[0]).putString("tips_second_end", second[1])
                .commit();
        ReflectionHelpers.setStaticField(RemoteConfig.class, "instance", null);
    }

    private int startedType() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return intent.getIntExtra(ResultActivity.EXTRA_MODE, -1);
    }

    // In the first window, with no show yet today, the junk result (type 1) is shown
    @Test
    public void firstWindowStartsTypeOne() {
        configure(true, WHOLE_DAY, LATE_EVENING);
        TipsScheduler.showTipsIfNeeded();
        assertEquals(1, startedType());
    }

    @Test
    public void nothingWhileOffOrWithinTheCheckInterval() {
        configure(false, WHOLE_DAY, WHOLE_DAY);
        TipsScheduler.showTipsIfNeeded();
        assertNull(shadowOf(app).getNextStartedActivity());

        configure(true, WHOLE_DAY, WHOLE_DAY);
        TipsScheduler.setLastCheckTime(System.currentTimeMillis());
        TipsScheduler.showTipsIfNeeded();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // outside the first window a battery level of 70 or more shows type 2. The counts' day reset can't
    // be seen through the one hidden key: the day rule it rests on is checked directly.
    @Test
    public void levelRuleStartsTypeTwoAndDaysEndAtMidnight() {
        configure(true, LATE_EVENING, WHOLE_DAY);
        setLevel(70);
        TipsScheduler.showTipsIfNeeded();
        assertEquals(2, startedType());

        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long dayStart = day.getTimeInMillis();
        assertTrue(TimeUtils.isSameDay(dayStart, dayStart + 24 * 3600000L - 1));
        assertFalse(TimeUtils.isSameDay(dayStart - 1, dayStart));
    }

    @Test
    public void secondWindowStartsTypeThreeBelowLevel70() {
        configure(true, LATE_EVENING, WHOLE_DAY);
        setLevel(69);
        TipsScheduler.showTipsIfNeeded();
        assertEquals(3, startedType());
    }

    // with the screen off the second window is skipped
    @Test
    public void screenOffShowsNothing() {
        configure(true, LATE_EVENING, WHOLE_DAY);
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
        TipsScheduler.showTipsIfNeeded();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
