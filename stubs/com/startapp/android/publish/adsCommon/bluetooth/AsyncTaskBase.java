package com.startapp.android.publish.adsCommon.bluetooth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.events.AdCallback;

/**
 * Stand-in for the ad SDK's task base (SDK internals are not part of this source): {@link #execute}
 * runs the task on the main looper; the task hands in its result once through {@link #onResult},
 * which tells the callback and then runs the done action.
 */
public abstract class AsyncTaskBase {

    protected final Context context;
    private final Runnable onDone;
    private final AdCallback adCallback;
    final Handler handler = new Handler(Looper.getMainLooper());

    public AsyncTaskBase(Context context, Runnable onDone, AdCallback adCallback) {
        this.context = context.getApplicationContext();
        this.onDone = onDone;
        this.adCallback = adCallback;
    }

    public void execute() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                runTask();
            }
        });
    }

    protected abstract void runTask();

    protected void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public void onResult(Object result) {
        if (adCallback != null) {
            adCallback.onResult(result);
        }
        if (onDone != null) {
            onDone.run();
        }
    }
}
