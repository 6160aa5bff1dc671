/*
 * Robolectric test of the shake boost guide screen. Opening the screen marks a return to the main
 * screen as pending in ShakeRemindPrefs and turns promotion off. Accelerometer readings delivered
 * as a shake make the phone vibrate in a fixed pattern. Pressing back shows a dialog whose
 * R.id.ax_ button turns shake boost on in SettingProvider, clears the pending flag and finishes
 * the screen.
 */
package com.bridazo.test.module.shakeboost;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;

import com.bridazo.test.module.setting.SettingProvider;
import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.ShakeRemindPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ShakeBoostGuideActivityTest {

    @Test
    public void shakingVibratesAndLeavingOffersToTurnShakeBoostOn() {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Added before the activity starts. Without a default accelerometer, getDefaultSensor
        // returns null and no shake could be delivered.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<ShakeBoostGuideActivity> controller = Robolectric.buildActivity(ShakeBoostGuideActivity.class).setup();
        ShakeBoostGuideActivity activity = controller.get();
        assertTrue(ShakeRemindPrefs.isReturnToMainPending(activity));
        assertFalse(ShakeRemindPrefs.shouldPromote(activity));

        // 25 on the y axis, well above the 9.8 of gravity on z, is the reading used as a shake.
        // The same event is delivered twice before the vibration is checked.
        SensorEvent shake = SensorEventBuilder.newBuilder(sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                new float[]{0f, 25f, 9.8f}).build();
        shadowOf(sensorManager).sendSensorEventToListeners(shake);
        shadowOf(sensorManager).sendSensorEventToListeners(shake);
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Six timings in milliseconds: four steps of 100, then 700 and 500.
        assertArrayEquals(new long[]{100, 100, 100, 100, 700, 500}, shadowOf(vibrator).getPattern());

        // Back does not close the screen directly. It shows the dialog checked next, and the
        // screen is finishing only after that dialog's button is clicked and the looper idles.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ax_).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SettingProvider.isShakeBoostEnabled(activity));
        assertFalse(ShakeRemindPrefs.isReturnToMainPending(activity));
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }
}
