/*
 * Launches the launcher activity twice, each time checking that it starts exactly one activity and
 * finishes itself. Building the guide activity in between is what sends the second launch to the
 * main screen instead of the guide.
 */
package com.valteto.app;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import defPackage.GuideActivity;
import defPackage.MainActivity;
import unnamed.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The launcher routes to the guide on the first run and to the main screen once the guide was shown.
@RunWith(RobolectricTestRunner.class)
public class LauncherRouteTest {

    @Before
    public void setUp() {
        // Clears the cached AppConfig singleton, so the config is built afresh for this test
        // instead of being reused from an earlier one.
        ReflectionHelpers.setStaticField(AppConfig.class, "instance", null);
    }

    private static AppMainActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup takes the activity through create, start and resume before its started intents are
        // checked.
        return Robolectric.buildActivity(AppMainActivity.class, launcher).setup().get();
    }

    @Test
    public void firstRunOpensGuideThenMainScreen() {
        AppMainActivity first = launch();
        Intent toGuide = shadowOf(first).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), toGuide.getComponent().getClassName());
        // The launcher starts only the one activity.
        assertNull(shadowOf(first).getNextStartedActivity());
        assertTrue(first.isFinishing());

        // the guide records that it was shown
        Robolectric.buildActivity(GuideActivity.class, toGuide).setup();

        AppMainActivity second = launch();
        Intent toMain = shadowOf(second).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertNull(shadowOf(second).getNextStartedActivity());
        assertTrue(second.isFinishing());
    }
}
