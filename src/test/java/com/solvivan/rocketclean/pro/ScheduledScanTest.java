/*
 * Runs the scheduled scan screen against one installed app that carries a threat signature, and
 * checks the screen once its progress reaches 100. The result view must stay unclickable while the
 * scan runs. Afterwards it shows a count starting with 1, and a click on it opens the main screen
 * with the security jump extra and finishes the scan screen. The controller is kept in a field so
 * teardown can take the activity through pause, stop and destroy.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bridazo.test.main.MainActivity;
import com.tormerio.device.clean.security.HSSecurityManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScheduledScanTest {
    /**
     * Null until the test builds the activity; teardown checks for this in case the test fails
     * before then.
     */
    private ActivityController<ScheduledScanActivity> controller;

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void scanCountsTheFlaggedAppAndItsButtonOpensTheSecurityScan() throws Exception {
        // Installs the app that gets flagged, then gives it a signature so the scan counts it.
        install("com.example.flashlight");
        HSSecurityManager.addSignature("com.example.flashlight", "Trojan");

        // The shield animation must not move the clock on its own: the progress runs only as the
        // test lets time pass.
        ShadowChoreographer.setPaused(true);
        controller = Robolectric.buildActivity(ScheduledScanActivity.class).setup();
        ScheduledScanActivity page = controller.get();
        View result = page.findViewById(R.id.jo);
        // The result view only becomes clickable once the scan is done.
        assertTrue(!result.isClickable());
        // Each round sleeps 5 ms of real time so work off the main thread can progress, then
        // advances the main looper by 100 ms. The loop stops at progress 100 or after 100 rounds,
        // which is 10 s of looper time.
        for (int i = 0; i < 100 && page.scanProgress < 100; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertEquals(View.VISIBLE, page.findViewById(R.id.b1s).getVisibility());
        // One flagged app, so the count text begins with 1.
        assertTrue(((TextView) page.findViewById(R.id.b1r)).getText().toString().startsWith("1"));
        result.performClick();
        // getNextStartedActivity also removes the intent from the shadow's queue.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("EXTRA_VALUE_SECURITY", next.getStringExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO"));
        assertTrue(page.isFinishing());
    }

    /**
     * Registers a minimal package with the shadow package manager; applicationInfo is filled so
     * code that reads it sees the package name.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(AppContext.getContext().getPackageManager()).installPackage(info);
    }
}
