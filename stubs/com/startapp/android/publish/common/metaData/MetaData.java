package com.startapp.android.publish.common.metaData;

import com.google.gson.Gson;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the ad SDK's server-side settings (SDK internals and its server are not part of
 * this source): the settings in force, with defaults until {@link #update} reads the JSON the
 * server sends (fields it leaves out keep their defaults).
 */
public class MetaData {

    private static volatile MetaData instance = new MetaData();

    private boolean compressionEnabled = false;
    private boolean disableSendAdvertisingId = false;
    // HTTP status codes that are not worth another try
    private Set<Integer> invalidForRetry = new HashSet<>();
    private BluetoothConfig bluetoothConfig = new BluetoothConfig();
    private SensorsConfig sensorsConfig = new SensorsConfig();

    public static MetaData getInstance() {
        return instance;
    }

    public static void update(String json) {
        instance = new Gson().fromJson(json, MetaData.class);
    }

    public boolean isCompressionEnabled() {
        return compressionEnabled;
    }

    public boolean getDisableSendAdvertisingId() {
        return disableSendAdvertisingId;
    }

    public Set<Integer> getInvalidForRetry() {
        return invalidForRetry;
    }

    public BluetoothConfig getBluetoothConfig() {
        return bluetoothConfig;
    }

    public SensorsConfig getSensorsConfig() {
        return sensorsConfig;
    }

    /**
     * Bluetooth collection: how long one collection runs (seconds) and how often a full scan may run (minutes).
     */
    public static class BluetoothConfig {

        private long timeout = 10;
        private long interval = 24 * 60;

        public long getTimeout() {
            return timeout;
        }

        public long getInterval() {
            return interval;
        }
    }
}
