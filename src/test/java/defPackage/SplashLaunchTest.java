package defPackage;

import android.content.Intent;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The splash waits 500 ms and finishes.
@RunWith(RobolectricTestRunner.class)
public class SplashLaunchTest {

    @Test
    public void splashWaitsHalfASecondThenFinishes() {
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("url", "https://example.org/page");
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
}
