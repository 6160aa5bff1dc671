package com.bridazo.test.module.blockednotificationdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solvivan.rocketclean.pro.NotificationOrganizerActivity;
import com.solvivan.rocketclean.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationListenerService;

@RunWith(RobolectricTestRunner.class)
public class NotificationOrganizerTest {

    private static Notification notification(String title) {
        return new Notification.Builder(RuntimeEnvironment.getApplication(), "c")
                .setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle(title).setContentText("text").build();
    }

    @Test
    public void notificationsOfOtherAppsAreTakenOffTheShadeListedAndCleared() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + OrganizerListenerService.class.getName());
        ActivityController<NotificationOrganizerActivity> screen =
                Robolectric.buildActivity(NotificationOrganizerActivity.class).setup();

        OrganizerListenerService service = Robolectric.setupService(OrganizerListenerService.class);
        ShadowNotificationListenerService shade = shadowOf(service);
        shade.addActiveNotification("com.example.chat", 1, notification("Hi"));
        shade.addActiveNotification("com.example.news", 2, notification("Headline"));
        for (StatusBarNotification sbn : service.getActiveNotifications()) {
            service.onNotificationPosted(sbn);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(0, service.getActiveNotifications().length);
        RecyclerView list = screen.get().findViewById(R.id.organizer_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Headline", ((TextView) list.getChildAt(0).findViewById(R.id.organizer_item_title)).getText().toString());
        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(manager).getNotification(OrganizerListenerService.SUMMARY_NOTIFICATION_ID));

        screen.get().findViewById(R.id.organizer_clear).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertNull(shadowOf(manager).getNotification(OrganizerListenerService.SUMMARY_NOTIFICATION_ID));
    }

    @Test
    public void nothingIsTakenWhileTheOrganizerIsOffNorOngoingOnes() {
        OrganizerListenerService service = Robolectric.setupService(OrganizerListenerService.class);
        ShadowNotificationListenerService shade = shadowOf(service);
        shade.addActiveNotification("com.example.chat", 1, notification("Hi"));
        service.onListenerConnected();
        assertEquals(1, service.getActiveNotifications().length);

        BlockedNotificationProvider.setOrganizerEnabled(true);
        Notification ongoing = notification("Music");
        ongoing.flags |= Notification.FLAG_ONGOING_EVENT;
        shade.addActiveNotification("com.example.music", 2, ongoing);
        service.onListenerConnected();
        assertEquals(1, service.getActiveNotifications().length);
        assertEquals(1, BlockedNotificationProvider.getBlockedCount());
    }
}
