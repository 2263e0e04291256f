/*
 * Runs the Bluetooth collection task under Robolectric's simulated clock, with one paired device
 * and one device announced by a found broadcast. The collect helper checks that each run reports
 * done once, between nine and ten simulated seconds, and returns what the task saved to
 * BluetoothDataStore. The test checks that a first run lists both addresses and ends discovery,
 * and that a run straight after lists only the paired one.
 */
package com.startapp.android.publish.adsCommon.bluetooth;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AdSdkBluetoothTaskTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> results = new ArrayList<>();
    private final AtomicInteger done = new AtomicInteger();

    private String collect(BluetoothDevice nearby) {
        // The done counter is set back to zero at the end, so the helper can run again in the same
        // test. The results list keeps every run's output in order.
        new BluetoothTask(app, done::incrementAndGet, results::add).execute();
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, nearby));
        // The run is not done after nine seconds but is done after ten, so it waits out the window
        // instead of ending on the first device found.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(0, done.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, done.getAndSet(0));
        return BluetoothDataStore.get();
    }

    @Test
    public void collectsForTimeoutAndScansOncePerInterval() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice headset = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(adapter).setBondedDevices(Collections.singleton(headset));
        BluetoothDevice nearby = ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB");

        String first = collect(nearby);
        assertTrue(first, first.contains("00:11:22:33:44:55") && first.contains("66:77:88:99:AA:BB"));
        // The string passed to the results callback is the same one the store holds.
        assertEquals(first, results.get(0).toString());
        assertFalse(adapter.isDiscovering());

        // within the interval: paired devices only, no scan
        String second = collect(nearby);
        // The found broadcast is sent again, but no scan happens within the interval, so the
        // nearby address is absent.
        assertTrue(second, second.contains("00:11:22:33:44:55") && !second.contains("66:77:88:99:AA:BB"));
    }
}
