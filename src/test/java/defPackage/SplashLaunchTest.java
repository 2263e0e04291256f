package defPackage;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import unnamed.AppConfig;
import unnamed.LaunchHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// J2: the splash waits 500 ms and finishes; LaunchHandler opens the handed url in the main screen's tab.
@RunWith(RobolectricTestRunner.class)
public class SplashLaunchTest {

    private static final String URL = "https://example.org/page";

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(AppConfig.class, "instance", null);
    }

    @Test
    public void splashWaitsHalfASecondThenFinishes() {
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("url", URL);
        long start = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(start + 499 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        assertFalse(splash.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        // The action it compares with is a hidden string (""), which no intent action equals after the
        // empty check, so the hand-over to LaunchHandler is not reached.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void launchHandlerOpensUrlInMainScreenTab() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LaunchHandler.handle(splash, "", URL);
        Intent toMain = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertEquals(Uri.parse(URL), toMain.getData());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        assertEquals(View.VISIBLE, main.tabContainer.getVisibility());
        assertEquals(View.GONE, main.homeContainer.getVisibility());
        assertEquals(URL, shadowOf(main.currentTab).getLastLoadedUrl());

        // back with no page history closes the tab and shows the home page again
        main.onBackPressed();
        assertEquals(View.GONE, main.tabContainer.getVisibility());
        assertEquals(View.VISIBLE, main.homeContainer.getVisibility());
        assertFalse(main.isFinishing());
    }
}
