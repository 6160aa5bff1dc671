/*
 * Checks OrganizerActions.openOrganizerSettings while listener access is off. It must start
 * NotificationAuthProxyActivity wrapping the listener settings intent, post notification 1002 and
 * report "NotificationOrganizer" to the callback right away. After that, nothing more may start
 * until the secure setting grants access. Once access is granted, the notification is removed, the
 * organizer screen opens and an ACTION_FINISH_ACTIVITY intent follows.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrganizerActionsTest {

    @Test
    public void enablingWaitsForAccessThenOpensTheOrganizer() {
        Application app = RuntimeEnvironment.getApplication();
        // No access: an empty setting also clears the support library's static listener cache.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        final List<String> finished = new ArrayList<>();
        OrganizerActions.openOrganizerSettings(new ContentCallback() {
            @Override
            public void onFinished(String placementName) {
                finished.add(placementName);
            }
        }, "Test");

        ShadowApplication shadowApp = shadowOf(app);
        Intent proxy = shadowApp.getNextStartedActivity();
        assertEquals(NotificationAuthProxyActivity.class.getName(), proxy.getComponent().getClassName());
        // The settings intent travels inside the proxy intent as the EXTRA_ACTION_INTENT
        // parcelable.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                ((Intent) proxy.getParcelableExtra("EXTRA_ACTION_INTENT")).getAction());
        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(manager).getNotification(1002));
        // The callback runs before any waiting and receives "NotificationOrganizer", not the
        // "Test" argument.
        assertEquals("[NotificationOrganizer]", finished.toString());

        // Four seconds without access must start nothing, so the next step depends on access and
        // not on a timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowApp.getNextStartedActivity());

        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/x.Listener");
        // Two more seconds of looper time after granting let the change be noticed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(manager).getNotification(1002));
        assertEquals(NotificationOrganizerActivity.class.getName(),
                shadowApp.getNextStartedActivity().getComponent().getClassName());
        // The intent started after the organizer screen carries ACTION_FINISH_ACTIVITY.
        assertEquals("ACTION_FINISH_ACTIVITY", shadowApp.getNextStartedActivity().getAction());
    }
}
