/*
 * Tests what the app does when the device is unlocked, shown as an ACTION_USER_PRESENT broadcast:
 * starting the scheduled scan screen at most once per day, and posting a file-scan reminder
 * notification after PUSH_DELAY_MILLIS that a second unlock does not repeat. Setup turns on the
 * remote switch for scheduled scans and moves the JVM's default zone so the local hour is 16. The
 * previous zone is put back after each test.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bridazo.test.main.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class UserPresentTest {
    /**
     * The JVM-wide default zone, saved before setup changes it so it can be restored afterwards.
     */
    private TimeZone zone;

    /**
     * The server's switch for scheduled scans on, and a zone where it is now 16:00-16:59, inside
     * the scan's daytime window.
     */
    @Before
    public void afternoonWithScheduledScansOn() throws Exception {
        // Changes the shared remote config in place; each getJSONObject on the path throws
        // JSONException if that level is absent.
        RemoteConfig.root().getJSONObject("Application").getJSONObject("Modules").getJSONObject("Security")
                .put("ScheduledScan", new JSONObject().put("IfOpen", true));
        zone = TimeZone.getDefault();
        // Picks an offset in -12..11 that maps the current UTC hour to 16. With UTC hour 3:
        // floorMod(16-3+12, 24) = 1, minus 12 is -11, and 3-11 = -8, which is 16 on the day
        // before. With UTC hour 20: floorMod(8, 24) - 12 = -4, and 20-4 = 16.
        int offset = Math.floorMod(16 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 12, 24) - 12;
        // The %+d format always writes a sign, giving ids such as "GMT-11" or "GMT+0".
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void unlockStartsTheDailyScheduledScanOncePerDay() {
        ScheduledScanPrefs.PrefAccess.putInt("PREF_KEY_SCAN_MODE", 1);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

        // The first unlock of the day is expected to launch ScheduledScanActivity.
        unlock();
        Intent started = app.getNextStartedActivity();
        assertEquals(ScheduledScanActivity.class.getName(), started.getComponent().getClassName());

        // A second unlock on the same day must start nothing.
        unlock();
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void unlockPostsTheFileScanReminderLaterAndNotAgainWithinItsPace() {
        Application context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        unlock();
        assertNull(shadowOf(manager).getNotification(803026));
        // Advances the looper clock by the reminder's delay, so the delayed post runs and the
        // notification appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(UserPresentManager.PUSH_DELAY_MILLIS));
        Notification reminder = shadowOf(manager).getNotification(803026);
        assertNotNull(reminder);
        Intent open = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("EXTRA_VALUE_FILE_SCAN", open.getStringExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO"));

        // Clearing notifications first means the size of 0 can only fail if a new reminder is
        // posted.
        manager.cancelAll();
        unlock();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(UserPresentManager.PUSH_DELAY_MILLIS));
        assertEquals(0, shadowOf(manager).size());
    }

    /**
     * Sends the unlock broadcast, then idles the main looper so receivers and anything they post
     * run before the caller asserts.
     */
    private static void unlock() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
