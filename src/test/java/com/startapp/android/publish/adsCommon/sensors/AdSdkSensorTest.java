/*
 * Tests the sensor event store and the tracker. The store keeps one event per sensor type,
 * preferring higher accuracy, and a later event of equal accuracy replaces the earlier one; its
 * contents are returned as a JSON array. Once given a sensor manager, the tracker listens to the
 * sensors the meta-data leaves enabled. It hands one array to its callback after every registered
 * sensor has sent an event, then unregisters.
 */
package com.startapp.android.publish.adsCommon.sensors;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.startapp.android.publish.common.metaData.MetaData;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdSdkSensorTest {

    /**
     * Builds an event with one value and a fixed timestamp, so events differ only in sensor,
     * accuracy and value.
     */
    private static SensorEvent event(Sensor sensor, int accuracy, float value) {
        return SensorEventBuilder.newBuilder().setSensor(sensor).setAccuracy(accuracy)
                .setValues(new float[] {value}).setTimestamp(1L).build();
    }

    @After
    public void tearDown() {
        MetaData.update("{}");
    }

    @Test
    public void storeKeepsBestAccuracyEventPerType() throws Exception {
        SensorEventStore store = new SensorEventStore();
        // An empty store gives null rather than an empty array.
        assertNull(store.toJson());
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        Sensor pressure = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
        // addEvent returns how many sensor types the store holds: light stays at 1 over three
        // events, and pressure makes it 2.
        assertEquals(1, store.addEvent(event(light, 2, 1.5f)));
        // Accuracy 1 is below the stored 2, so 7.5 is dropped; the next event, with equal accuracy
        // 2, replaces 1.5 with 2.5.
        assertEquals(1, store.addEvent(event(light, 1, 7.5f)));
        assertEquals(1, store.addEvent(event(light, 2, 2.5f)));
        assertEquals(2, store.addEvent(event(pressure, 0, 9.5f)));

        JSONArray json = store.toJson();
        assertEquals(2, json.length());
        String type = String.valueOf(Sensor.TYPE_LIGHT);
        // The order of the array is not fixed, so the light entry is found by its type key in
        // either element.
        String lightJson = (json.getJSONObject(0).has(type) ? json.getJSONObject(0) : json.getJSONObject(1))
                .getJSONObject(type).toString();
        assertTrue(lightJson, lightJson.contains("2.5"));
    }

    @Test
    public void trackerReportsOnceEveryRegisteredSensorReported() {
        Context context = RuntimeEnvironment.getApplication();
        List<JSONArray> results = new ArrayList<>();
        // Light is switched off in the meta-data, so the tracker should wait only for pressure and
        // gravity.
        MetaData.update("{\"sensorsConfig\":{\"light\":{\"enabled\":false}}}");
        SensorTracker tracker = new SensorTracker(context, results::add);
        // the sensor service name is hidden (SensorTracker line 47): no manager, start stops at line 57
        assertNull(tracker.sensorManager);
        assertThrows(NullPointerException.class, tracker::start);

        // what runs beyond it, with the platform's manager in the protected field
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(manager);
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        Sensor pressure = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
        Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_GRAVITY);
        shadow.addSensor(light);
        shadow.addSensor(pressure);
        shadow.addSensor(gravity);
        tracker.sensorManager = manager;
        tracker.start();

        shadow.sendSensorEventToListeners(event(pressure, 1, 3f));
        shadow.sendSensorEventToListeners(event(pressure, 2, 4f));
        // Pressure has reported twice but gravity has not yet, so nothing is delivered.
        assertTrue(results.isEmpty());
        shadow.sendSensorEventToListeners(event(gravity, 1, 9.5f));
        assertEquals(1, results.size());
        // One array with two entries, pressure and gravity; light sent nothing and is not counted.
        assertEquals(2, results.get(0).length());
        // The tracker removes all its listeners after reporting.
        assertEquals(0, shadow.getListeners().size());
    }
}
