package com.startapp.android.publish.common.metaData;

/**
 * Stand-in for the ad SDK's sensor configuration (SDK internals are not part of this source): one
 * setting per sensor, by default enabled from the Android version that added the sensor type.
 */
public class SensorsConfig {

    private SensorSettings ambientTemperature = new SensorSettings(14);
    private SensorSettings gravity = new SensorSettings(9);
    private SensorSettings light = new SensorSettings(3);
    private SensorSettings linearAcceleration = new SensorSettings(9);
    private SensorSettings magneticField = new SensorSettings(3);
    private SensorSettings pressure = new SensorSettings(9);
    private SensorSettings relativeHumidity = new SensorSettings(14);
    private SensorSettings rotationVector = new SensorSettings(9);
    private SensorSettings gyroscopeUncalibrated = new SensorSettings(18);

    public SensorSettings getAmbientTemperature() {
        return ambientTemperature;
    }

    public SensorSettings getGravity() {
        return gravity;
    }

    public SensorSettings getLight() {
        return light;
    }

    public SensorSettings getLinearAcceleration() {
        return linearAcceleration;
    }

    public SensorSettings getMagneticField() {
        return magneticField;
    }

    public SensorSettings getPressure() {
        return pressure;
    }

    public SensorSettings getRelativeHumidity() {
        return relativeHumidity;
    }

    public SensorSettings getRotationVector() {
        return rotationVector;
    }

    public SensorSettings getGyroscopeUncalibrated() {
        return gyroscopeUncalibrated;
    }
}
