/*
 * Runs a bluetooth collector for a configured number of seconds, then stops it, stores any
 * non-null result as text and passes the result to the base task's onResult. runTask reads the
 * timeout from the metadata config and schedules the stop-and-report callback before it starts the
 * collector. The collector is started with a flag saying whether the configured collection
 * interval has passed since the last recorded collection. An exception during setup reports a null
 * result, which skips the store.
 */
package com.startapp.android.publish.adsCommon.bluetooth;

import android.content.Context;

import com.startapp.android.publish.adsCommon.AdPreferences;
import com.startapp.android.publish.adsCommon.collectors.BluetoothCollector;
import com.startapp.android.publish.adsCommon.events.AdCallback;
import com.startapp.android.publish.common.metaData.MetaData;

import java.util.concurrent.TimeUnit;

import unnamed.StringDecoder;

/**
 * Collects bluetooth details from the device and reports the result once the configured timeout passes.
 */
public class BluetoothTask extends AsyncTaskBase {

    public BluetoothTask(Context context, Runnable onDone, AdCallback adCallback) {
        super(context, onDone, adCallback);
    }

    @Override
    protected void runTask() {
        try {
            // The config timeout is in seconds: for example, 5 becomes 5000 ms for postDelayed.
            long timeout = TimeUnit.SECONDS.toMillis(
                    MetaData.getInstance().getBluetoothConfig().getTimeout());
            final BluetoothCollector collector = new BluetoothCollector(context, this);
            // The stop and report are scheduled before the collector starts, so once the timeout
            // passes the collector is stopped and whatever it has gathered is reported.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    collector.stop();
                    onResult(collector.getResult());
                }
            }, timeout);
            // isIntervalElapsed records the current time whenever it returns true, so a second
            // call right after returns false unless the interval is 0.
            collector.start(isIntervalElapsed());
        } catch (Exception e) {
            onResult(null);
        }
    }

    @Override
    public void onResult(Object result) {
        // A null result is still passed on to the base class but is never stored.
        if (result != null) {
            BluetoothDataStore.store(result.toString());
        }
        super.onResult(result);
    }

    private boolean isIntervalElapsed() {
        // With no stored timestamp the default of 0 makes the elapsed time equal to the current
        // epoch time, so the first run collects unless the interval is enormous.
        long lastTimestamp = AdPreferences.getLong(context, StringDecoder.decode(""), 0L);
        long now = System.currentTimeMillis();
        // the interval is given in minutes
        long interval = MetaData.getInstance().getBluetoothConfig().getInterval();
        // Minutes are converted to milliseconds here: an interval of 30 needs at least 1,800,000
        // ms since the last recorded collection.
        boolean collect = now - lastTimestamp >= interval * 60000;
        // The timestamp moves only when a collection happens, so skipped runs do not push the next
        // collection further out.
        if (collect) {
            AdPreferences.putLong(context, StringDecoder.decode(""), now);
        }
        return collect;
    }
}
