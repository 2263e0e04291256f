package com.startapp.android.publish.common.metaData;

import android.hardware.SensorManager;

/**
 * Stand-in for the ad SDK's per-sensor setting (SDK internals are not part of this source):
 * whether a sensor is read, the lowest Android version it exists on and its sampling delay.
 */
public class SensorSettings {

    private boolean enabled = true;
    private int minSdk;
    private int delay = SensorManager.SENSOR_DELAY_NORMAL;

    public SensorSettings() {
    }

    SensorSettings(int minSdk) {
        this.minSdk = minSdk;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getMinSdk() {
        return minSdk;
    }

    public int getDelay() {
        return delay;
    }
}
