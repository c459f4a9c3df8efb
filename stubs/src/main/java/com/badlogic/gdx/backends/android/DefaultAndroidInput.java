/*
 * Stand-in for libGDX's Android input (gdx-backend-android): the sensor listeners that the
 * wallpaper engine removes; resuming registers the accelerometer's, as the backend does by default.
 */
package com.badlogic.gdx.backends.android;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class DefaultAndroidInput {

    public final Context context;
    public final float[] accelerometerValues = new float[3];
    public SensorManager manager;
    public SensorEventListener accelerometerListener, gyroscopeListener, compassListener;

    public DefaultAndroidInput(Context context) {
        this.context = context;
    }

    public void onResume() {
        if (manager != null) return;
        manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometerListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // Values are copied as given; libGDX swaps the first two axes when the device's
                // native orientation is landscape.
                System.arraycopy(event.values, 0, accelerometerValues, 0, 3);
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {}
        };
        manager.registerListener(accelerometerListener,
                manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
    }
}
