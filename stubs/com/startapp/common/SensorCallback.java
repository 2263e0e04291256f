package com.startapp.common;

import org.json.JSONArray;

/**
 * Stand-in for the ad SDK's sensor callback (SDK internals are not part of this source):
 * receives the sensor snapshot once every registered sensor has reported.
 */
public interface SensorCallback {

    void onSensorData(JSONArray data);
}
