/*
 * Drives the boost-ball settings screen under Robolectric and checks that its two switch rows
 * write through to BoostSettings. The test grants overlay permission, swaps in a fresh
 * BoostNotificationManager, taps the app-boost row, waits for notification 665000, then toggles
 * the ball row on and off. A second screen built afterwards must show the stored states, and
 * tapping the app-boost row again must remove the notification.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Constructor;

@RunWith(RobolectricTestRunner.class)
public class BoostBallSettingActivityTest {

    @Test
    public void rowsToggleSwitchesStoredInBoostSettings() throws Exception {
        String topic = "topic-1533361549836-527";
        // Overlay permission is granted only for this test; the finally block turns it back off so
        // later tests start without it.
        ShadowSettings.setCanDrawOverlays(true);
        try {
            // The notification's manager, started with the application, lives as long as the
            // process; this test's application gets its own.
            Constructor<BoostNotificationManager> create = BoostNotificationManager.class.getDeclaredConstructor();
            create.setAccessible(true);
            BoostNotificationManager.Holder.instance = create.newInstance();
            ShadowNotificationManager notifications = shadowOf((NotificationManager) AppContext.get().getSystemService(Context.NOTIFICATION_SERVICE));
            BoostBallSettingActivity activity = Robolectric.buildActivity(BoostBallSettingActivity.class).setup().get();
            activity.findViewById(R.id.au1).performClick();
            assertTrue(BoostSettings.isAppBoostSwitchOn());
            assertTrue(((SwitchCompat) activity.findViewById(R.id.bh0)).isChecked());
            // Polls up to 500 times, sleeping 10 ms and running queued main-looper work each time,
            // so it gives up after roughly 5 s of sleep; the assert below then reports the missing
            // notification.
            for (int i = 0; i < 500 && notifications.getNotification(665000) == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(notifications.getNotification(665000));

            View ballRow = activity.findViewById(R.id.ats);
            assertEquals(View.VISIBLE, ballRow.getVisibility());
            ballRow.performClick();
            assertTrue(BoostSettings.isFloatBallSwitchOn());
            ballRow.performClick();
            assertFalse(BoostSettings.isFloatBallSwitchOn());

            // A new screen shows the stored values.
            activity = Robolectric.buildActivity(BoostBallSettingActivity.class).setup().get();
            assertTrue(((SwitchCompat) activity.findViewById(R.id.bh0)).isChecked());
            // bh0 stays checked because app boost was stored on, while bgz is unchecked because
            // the ball row was last tapped off.
            assertFalse(((SwitchCompat) activity.findViewById(R.id.bgz)).isChecked());
            activity.findViewById(R.id.au1).performClick();
            // Running the main looper lets the work queued by the tap finish before the
            // notification is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(notifications.getNotification(665000));
        } finally {
            ShadowSettings.setCanDrawOverlays(false);
        }
    }
}
