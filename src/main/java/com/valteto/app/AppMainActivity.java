/*
 * Launch entry that routes to the next screen and then finishes itself. onCreate may first start a
 * splash screen. It then reads a boolean preference that defaults to true and starts either the
 * guide or the main screen, so a missing preference leads to the guide.
 */
package com.valteto.app;

import android.content.Intent;
import android.os.Bundle;

import defPackage.GuideActivity;
import defPackage.MainActivity;
import defPackage.SplashActivity;

import unnamed.AppConfig;
import unnamed.BaseActivity;
import unnamed.PrefsWriter;
import unnamed.SplashConfig;
import unnamed.StringDecoder;

public class AppMainActivity extends BaseActivity {

    private static final String TAG = StringDecoder.decode("");
    private static final boolean DEBUG = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The return value is ignored, and the guide or main screen below is started whether or
        // not the splash was.
        tryToStartSplashActivity(getIntent(), savedInstanceState);

        if (PrefsWriter.getBoolean(AppConfig.getInstance().context, StringDecoder.decode(""), true)) {
            startActivity(new Intent(this, GuideActivity.class));
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setAction(StringDecoder.decode(""));
            startActivity(intent);
        }
        // finish removes this activity so that it does not stay in the back stack.
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private boolean tryToStartSplashActivity(Intent intent, Bundle savedInstanceState) {
        boolean ret = false;

        if (!SplashConfig.isEnabled(getApplicationContext())) {
            return false;
        }

        if (null == intent) {
            return false;
        }

        // A non-null saved state means the activity is being recreated, so the splash is not shown
        // again.
        if (savedInstanceState != null) {
            return false;
        }

        String action = intent.getAction();

        // Only an intent whose action equals the decoded string starts the splash and makes the
        // method return true.
        if (StringDecoder.decode("").equals(action)) {
            startActivity(new Intent(this, SplashActivity.class));
            ret = true;
        }

        return ret;
    }
}
