/*
 * Robolectric test of the shake boost reminder banner. The banner shows the boost count stored in
 * BoostPrefs, ignores readings at rest and finishes after a shake. An accelerometer is added first
 * so the activity has a sensor to listen to. Each pair of readings is followed by 400 ms of looper
 * time, so a delayed close has time to run before isFinishing is checked.
 */
package com.bridazo.test.module.shakeboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import com.solvivan.rocketclean.pro.BoostPrefs;
import com.solvivan.rocketclean.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShakeBoostRemindUseActivityTest {

    @Test
    public void bannerShowsTheBoostCountAndAShakeClosesIt() {
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Set before setup because the banner text is built while the activity starts. A count of
        // 7 produces "…boosted your phone 7 times".
        BoostPrefs.setCleanCount(7);

        ActivityController<ShakeBoostRemindUseActivity> controller = Robolectric.buildActivity(ShakeBoostRemindUseActivity.class).setup();
        ShakeBoostRemindUseActivity activity = controller.get();
        assertEquals("Shake Boost has boosted your phone 7 times", ((TextView) activity.findViewById(R.id.bbd)).getText().toString());

        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // 9.8 on z alone is gravity at rest. Two such readings followed by 400 ms must not close
        // the banner.
        SensorEvent gentle = SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 0f, 9.8f}).build();
        shadowOf(sensorManager).sendSensorEventToListeners(gentle);
        shadowOf(sensorManager).sendSensorEventToListeners(gentle);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(activity.isFinishing());

        // 25 on the x axis, far above gravity, is the shake. After two such readings and 400 ms,
        // the activity is finishing.
        SensorEvent shake = SensorEventBuilder.newBuilder(accelerometer, new float[]{25f, 0f, 9.8f}).build();
        shadowOf(sensorManager).sendSensorEventToListeners(shake);
        shadowOf(sensorManager).sendSensorEventToListeners(shake);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }
}
