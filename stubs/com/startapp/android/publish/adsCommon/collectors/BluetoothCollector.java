package com.startapp.android.publish.adsCommon.collectors;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.startapp.android.publish.adsCommon.bluetooth.AsyncTaskBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the ad SDK's bluetooth collector (SDK internals are not part of this source):
 * lists the paired devices and, when asked for a full scan, the devices found by discovery until
 * {@link #stop}. The result is JSON: "paired" and "found" arrays of {name, address}; null when
 * there is no adapter or the app may not read it.
 */
public class BluetoothCollector {

    private final Context context;
    private final Map<String, String> paired = new LinkedHashMap<>();
    private final Map<String, String> found = new LinkedHashMap<>();
    private BluetoothAdapter adapter;
    private boolean collected;
    private BroadcastReceiver receiver;

    // the task reads the result itself when its time is up
    public BluetoothCollector(Context context, AsyncTaskBase task) {
        this.context = context;
    }

    public void start(boolean discover) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager != null ? manager.getAdapter() : null;
        if (adapter == null) {
            return;
        }
        try {
            Set<BluetoothDevice> bonded = adapter.getBondedDevices();
            if (bonded != null) {
                for (BluetoothDevice device : bonded) {
                    paired.put(device.getAddress(), device.getName());
                }
            }
            collected = true;
            if (discover && adapter.isEnabled()) {
                receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context ctx, Intent intent) {
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        if (device != null) {
                            found.put(device.getAddress(), device.getName());
                        }
                    }
                };
                context.registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
                adapter.startDiscovery();
            }
        } catch (SecurityException e) {
            collected = false;
        }
    }

    public void stop() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
            try {
                adapter.cancelDiscovery();
            } catch (SecurityException ignored) {
            }
        }
    }

    public Object getResult() {
        if (!collected) {
            return null;
        }
        try {
            JSONObject result = new JSONObject();
            result.put("paired", toJson(paired));
            result.put("found", toJson(found));
            return result;
        } catch (JSONException e) {
            return null;
        }
    }

    private static JSONArray toJson(Map<String, String> devices) throws JSONException {
        JSONArray array = new JSONArray();
        for (Map.Entry<String, String> device : devices.entrySet()) {
            array.put(new JSONObject().put("name", device.getValue()).put("address", device.getKey()));
        }
        return array;
    }
}
