/*
 * Passes compass heading to a single listener. start registers for the orientation sensor at UI
 * rate, each event passes its first value on, and stop unregisters. The registration lasts until
 * stop is called.
 */
package com.elnorex.phonelocation.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class OrientationSensor implements SensorEventListener {

    public interface OrientationListener {
        void onOrientationChanged(float direction);
    }

    private final SensorManager manager;
    private OrientationListener listener;

    public OrientationSensor(Context context) {
        manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnOrientationListener(OrientationListener listener) {
        this.listener = listener;
    }

    public void start() {
        // On devices without this sensor the result is null, start registers nothing, and the
        // listener never fires.
        Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if (sensor != null) {
            manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        manager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (listener != null) {
            // For TYPE_ORIENTATION, values[0] is the azimuth in degrees from 0 to 360, with 0 at
            // magnetic north.
            listener.onOrientationChanged(event.values[0]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
