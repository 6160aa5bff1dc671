package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.bridazo.test.module.blockednotificationdata.BlockedNotificationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NotiOrganizerGuideActivityTest {

    @Test
    public void guidePlaysThenButtonWaitsForAccessAndOpensTheOrganizer() {
        Application app = RuntimeEnvironment.getApplication();
        // No access: an empty setting also clears the support library's static listener cache.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        ActivityController<NotiOrganizerGuideActivity> controller =
                Robolectric.buildActivity(NotiOrganizerGuideActivity.class).setup();
        NotiOrganizerGuideActivity guide = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, guide.findViewById(R.id.qw).getVisibility());

        guide.findViewById(R.id.qy).performClick();
        ShadowActivity shadow = shadowOf(guide);
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadow.getNextStartedActivity().getAction());
        assertTrue(GuideStateManager.hasSeenGuide());

        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/x.Listener");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent relaunch = shadow.getNextStartedActivity();
        assertTrue(relaunch.getBooleanExtra("EXTRA_IS_AUTHORIZATION_SUCCESS", false));
        controller.newIntent(relaunch);
        assertEquals(NotificationOrganizerActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(BlockedNotificationProvider.isOrganizerEnabled());
    }
}
