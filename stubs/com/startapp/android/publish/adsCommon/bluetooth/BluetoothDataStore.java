package com.startapp.android.publish.adsCommon.bluetooth;

/**
 * Stand-in for the ad SDK's holder of the last bluetooth collection (SDK internals are not part of
 * this source): keeps the latest result in memory for the SDK's next request.
 */
public class BluetoothDataStore {

    private static volatile String data;

    public static void store(String result) {
        data = result;
    }

    public static String get() {
        return data;
    }
}
