/*
 * Walks a first-run splash screen. The test opens the privacy link and runs the contacts check by
 * hand with no permission granted. It checks that the check starts no activity from either the
 * splash screen or the application. Then it presses start, which finishes the splash.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void firstRunSplashLinksToPrivacyClosesOnStartAndItsContactsCheckPlacesNoCall() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // Idling runs anything the splash posted during setup before its views are clicked.
        shadowOf(Looper.getMainLooper()).idle();

        // vr is the privacy link.
        splash.findViewById(R.id.vr).performClick();
        Intent privacy = shadowOf(splash).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());

        // Without READ_CONTACTS the check looks the number up in the contacts; it starts nothing.
        new ContactsCheckRunnable(new PermissionIdleHandler(splash)).run();
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The application's queue is checked as well, since a start could also be made through the
        // application context.
        assertNull(shadowOf(RocketCleanApplication.getInstance()).getNextStartedActivity());

        // vq closes the splash, which finishes the activity.
        splash.findViewById(R.id.vq).performClick();
        assertTrue(splash.isFinishing());
        controller.pause().stop().destroy();
    }
}
