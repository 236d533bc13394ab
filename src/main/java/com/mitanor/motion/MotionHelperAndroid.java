/*
 * Drives a MotionTracker from one Android sensor. The constructor picks the sensor and creates the
 * tracker with the given listener. startTracking resets the tracker and subscribes this object,
 * and each reading is then forwarded until stopTracking unsubscribes it.
 */
package com.mitanor.motion;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Feeds gravity or accelerometer readings into the MotionTracker.
 */
public class MotionHelperAndroid extends MotionHelper implements SensorEventListener {

    private MotionTracker _tracker;
    private SensorManager _sensorManager;
    private Sensor _accelerometer;

    public MotionHelperAndroid(Context context, MotionListener listener){
        _tracker = MotionTracker.createWithListener(listener);
        _sensorManager = (SensorManager) context.getSystemService(android.content.Context.SENSOR_SERVICE);

        // The gravity sensor is preferred and the raw accelerometer is the fallback; with neither,
        // _accelerometer stays null.
        if(_sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY) != null){
            _accelerometer = _sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        }
        else if(_sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null){
            _accelerometer = _sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

    }

    public void startTracking(){
        _tracker.resetTracker();
        _sensorManager.registerListener(this, _accelerometer, SensorManager.SENSOR_DELAY_GAME);
    }

    public void stopTracking(){
        _sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Sensor sensor = event.sensor;
        // Both sensor types report m/s² on x, y and z, so both go unchanged to
        // setAccelerometerData rather than the Gs variant.
        if(sensor.getType() == Sensor.TYPE_ACCELEROMETER){
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            _tracker.setAccelerometerData(x,y,z);
        }
        else if(sensor.getType() == Sensor.TYPE_GRAVITY){
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            _tracker.setAccelerometerData(x,y,z);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Returns true without checking which sensor the constructor found; the gyroscope is not used
     * here.
     */
    @Override
    public boolean getDeviceHasAccelerometer(){
        return true;
    }

    @Override
    public boolean getDeviceHasGyroscope(){
        return false;
    }
}
