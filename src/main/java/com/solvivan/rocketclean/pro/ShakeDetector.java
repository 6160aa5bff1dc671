package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports a shake of the phone from the accelerometer: two readings above the threshold within
 * half a second. The sensitivity index (0 low, 1 medium, 2 high) picks the threshold; after a
 * shake the next one is reported at least a second later.
 */
public final class ShakeDetector implements SensorEventListener {

    public interface ShakeListener {
        void onShake();
    }

    /** Acceleration in m/s², gravity included, that a shake must exceed, per sensitivity index. */
    private static final float[] THRESHOLDS = {22f, 18f, 14f};
    private static final long SHAKE_WINDOW_MS = 500;
    private static final long SHAKE_GAP_MS = 1000;

    private final SensorManager sensorManager;
    private float threshold = THRESHOLDS[1];
    private ShakeListener shakeListener;
    private long firstPeakTime;
    private long lastShakeTime;

    public ShakeDetector() {
        sensorManager = (SensorManager) AppContext.getContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public void setSensitivity(int index) {
        threshold = THRESHOLDS[Math.max(0, Math.min(THRESHOLDS.length - 1, index))];
    }

    public void setShakeListener(ShakeListener shakeListener) {
        this.shakeListener = shakeListener;
    }

    public void start() {
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        if (Math.sqrt(x * x + y * y + z * z) < threshold) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - firstPeakTime > SHAKE_WINDOW_MS) {
            firstPeakTime = now;
            return;
        }
        if (now - lastShakeTime >= SHAKE_GAP_MS) {
            lastShakeTime = now;
            firstPeakTime = 0;
            if (shakeListener != null) {
                shakeListener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
