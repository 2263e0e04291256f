package com.startapp.android.publish.adsCommon.webjs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdSdkWebViewInjectorTest {

    @Test
    public void injectPassesFlagsToThePage() {
        WebView view = new WebView(RuntimeEnvironment.getApplication());
        // no features listed by default: every flag goes to the page as false (flag names are hidden)
        WebViewInjector.inject(RuntimeEnvironment.getApplication(), view, null);
        assertEquals("window[\"\"]=false;", shadowOf(view).getLastEvaluatedJavascript());
    }
}
