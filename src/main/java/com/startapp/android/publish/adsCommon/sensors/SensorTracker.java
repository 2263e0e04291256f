/*
 * Collects one reading from each enabled sensor that the device has and hands all of them to a
 * callback as a JSON array. The constructor loads per-type rules, each holding a minimum Android
 * API level and a sampling delay, from MetaData's sensors config. start registers one shared
 * listener with each sensor that passes its rule and counts those registrations. Each event goes
 * into the SensorEventStore, and once the store holds as many types as were registered, the
 * listener unregisters itself and passes snapshot to the callback.
 */
package com.startapp.android.publish.adsCommon.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.startapp.android.publish.common.metaData.MetaData;
import com.startapp.android.publish.common.metaData.SensorSettings;
import com.startapp.android.publish.common.metaData.SensorsConfig;
import com.startapp.common.SensorCallback;

import java.util.HashMap;

import org.json.JSONArray;

import unnamed.StringDecoder;

public class SensorTracker {
    protected SensorManager sensorManager;
    protected SensorCallback callback;
    protected SensorEventStore store = new SensorEventStore();
    private HashMap<Integer, SensorRule> rules = null;
    /**
     * Set by start to the number of sensors actually registered; the listener finishes when the
     * store's distinct type count reaches it.
     */
    private int registeredCount;
    /**
     * Sensor listener implementation.
     */
    private SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // With three sensors registered, delivery happens on the first event that brings the
            // store to three types; if start registered nothing, no event arrives and the callback
            // never fires.
            if (store.addEvent(event) == registeredCount) {
                stop();
                if (callback != null) {
                    // snapshot can be null when the store is empty or JSON building fails, so the
                    // callback must accept null.
                    callback.onSensorData(snapshot());
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public SensorTracker(Context context, SensorCallback callback) {
        this.sensorManager = (SensorManager) context.getSystemService(StringDecoder.decode("FwoZHQMd"));
        this.callback = callback;
        registeredCount = 0;
        loadRules();
    }

    public void start() {
        for (Integer type : rules.keySet()) {
            SensorRule rule = rules.get(type);
            // A sensor whose rule needs a newer API level than the device runs is skipped, and a
            // null from getDefaultSensor means the device lacks it; neither counts toward
            // registeredCount.
            if (Build.VERSION.SDK_INT >= rule.getMinSdk()) {
                Sensor sensor = sensorManager.getDefaultSensor(type);
                if (sensor != null) {
                    sensorManager.registerListener(listener, sensor, rule.getDelay());
                    registeredCount++;
                }
            }
        }
    }

    /**
     * One unregisterListener call detaches the listener from every sensor it was registered with.
     */
    public void stop() {
        sensorManager.unregisterListener(listener);
    }

    public JSONArray snapshot() {
        try {
            return store.toJson();
        } catch (Exception ex) {
            return null;
        }
    }

    private void loadRules() {
        rules = new HashMap<>();
        SensorsConfig config = MetaData.getInstance().getSensorsConfig();
        addRule(Sensor.TYPE_AMBIENT_TEMPERATURE, config.getAmbientTemperature());
        addRule(Sensor.TYPE_GRAVITY, config.getGravity());
        addRule(Sensor.TYPE_LIGHT, config.getLight());
        addRule(Sensor.TYPE_LINEAR_ACCELERATION, config.getLinearAcceleration());
        addRule(Sensor.TYPE_MAGNETIC_FIELD, config.getMagneticField());
        addRule(Sensor.TYPE_PRESSURE, config.getPressure());
        addRule(Sensor.TYPE_RELATIVE_HUMIDITY, config.getRelativeHumidity());
        addRule(Sensor.TYPE_ROTATION_VECTOR, config.getRotationVector());
        addRule(Sensor.TYPE_GYROSCOPE_UNCALIBRATED, config.getGyroscopeUncalibrated());
    }

    /**
     * A disabled setting adds no rule, so start never registers that sensor type.
     */
    private void addRule(int type, SensorSettings sensorsSettings) {
        if (sensorsSettings.isEnabled()) {
            rules.put(type, new SensorRule(sensorsSettings.getMinSdk(), sensorsSettings.getDelay()));
        }
    }

    /**
     * Wrapper class to hold sensor settings.
     */
    class SensorRule {
        private int minSdk;
        private int delay;

        public SensorRule(int minSdk, int delay) {
            this.minSdk = minSdk;
            this.delay = delay;
        }

        public int getMinSdk() {
            return minSdk;
        }

        public int getDelay() {
            return delay;
        }
    }
}
