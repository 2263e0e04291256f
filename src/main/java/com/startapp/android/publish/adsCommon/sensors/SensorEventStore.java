/*
 * Keeps one reading per sensor type, preferring the more accurate one, and turns them into JSON.
 * addEvent is called for each incoming event and returns how many distinct types are held, which
 * SensorTracker compares with its count of registered sensors. toJson then emits one object per
 * type, keyed by the numeric type, holding the sensor's properties, the event's accuracy and
 * timestamp, and its values.
 */
package com.startapp.android.publish.adsCommon.sensors;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class SensorEventStore {
    private HashMap<Integer, SensorEvent> events;

    public SensorEventStore() {
        this.events = new HashMap<>();
    }

    public int addEvent(SensorEvent event) {
        synchronized (this) {
            int eventType = event.sensor.getType();
            SensorEvent prevEvent = events.get(eventType);

            // A new event replaces the stored one when its accuracy is equal or higher, so among
            // equally accurate readings the latest wins and a less accurate reading is dropped.
            if ((prevEvent == null) || (prevEvent.accuracy <= event.accuracy)) {
                events.put(eventType, event);
            }
            return events.size();
        }
    }

    public JSONArray toJson() throws JSONException {
        JSONArray sensorsArray = new JSONArray();
        for (SensorEvent event : this.events.values()) {

            JSONObject sensorWrapper = new JSONObject();
            JSONObject sensorObject = new JSONObject();

            Sensor sensor = event.sensor;
            sensorObject.put(StringDecoder.decode(""), sensor.getName());
            sensorObject.put(StringDecoder.decode(""), sensor.getVendor());
            sensorObject.put(StringDecoder.decode(""), sensor.getVersion());
            sensorObject.put(StringDecoder.decode(""), sensor.getMaximumRange());
            sensorObject.put(StringDecoder.decode(""), sensor.getPower());
            sensorObject.put(StringDecoder.decode(""), sensor.getResolution());

            sensorObject.put(StringDecoder.decode(""), event.accuracy);
            sensorObject.put(StringDecoder.decode(""), event.timestamp);
            JSONArray valuesArray = new JSONArray();
            for (float value : event.values) {
                valuesArray.put(value);
            }
            sensorObject.put(StringDecoder.decode(""), valuesArray);

            // Each array element is a single-key object keyed by the numeric sensor type, for
            // example {"5": {...}} for a type 5 sensor.
            sensorWrapper.put(String.valueOf(sensor.getType()), sensorObject);
            sensorsArray.put(sensorWrapper);
        }
        // Returns null rather than an empty array when no event has been stored.
        return (sensorsArray.length() > 0) ? sensorsArray : null;
    }
}
