/*
 * Waits half a second after creation, then checks the launching intent: if its action matches a
 * decoded action string, one string extra is passed to LaunchHandler. The activity finishes in
 * either case.
 */
package defPackage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import unnamed.BaseActivity;
import unnamed.LaunchHandler;
import unnamed.StringDecoder;

public class SplashActivity extends BaseActivity {

    private static final String TAG = StringDecoder.decode("");

    /**
     * The handler is created on the main thread with the activity and handles only message 1.
     */
    private Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Intent intent = getIntent();
                    String action = intent.getAction();
                    if (!TextUtils.isEmpty(action) && StringDecoder.decode("").equals(action)) {
                        LaunchHandler.handle(SplashActivity.this, StringDecoder.decode(""), intent.getStringExtra(StringDecoder.decode("")));
                    }

                    finish();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posts message 1 to run 500 ms later.
        delayHandler.sendEmptyMessageDelayed(1, 500);
    }
}
