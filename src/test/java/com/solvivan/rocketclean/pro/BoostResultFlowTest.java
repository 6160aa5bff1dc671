/*
 * Follows one memory boost from scan to result under Robolectric. The scan screen stops the
 * running package and records the boost in BoostPrefs, and the animation screen hands over to the
 * next screen and finishes. A second scan in the same session then jumps straight to the
 * animation.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BoostResultFlowTest {
    /**
     * Polls up to 300 times, each time sleeping 10 ms and advancing the main looper 200 ms, until
     * the activity has started something; peek leaves the intent queued and get then takes it,
     * returning null if nothing was started.
     */
    private static Intent waitForStart(Activity activity) throws InterruptedException {
        for (int i = 0; i < 300 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void scanCleansTheRunningAppsThenTheResultHandsOverAndASecondBoostSkipsTheScan() throws Exception {
        ActivityManager am = RunningApps.start("com.example.game");

        BoostScanActivity scan = Robolectric.buildActivity(BoostScanActivity.class).setup().get();
        Intent result = waitForStart(scan);
        assertEquals(BoostAnimationActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        assertTrue(BoostPrefs.isCleanValidInSession());
        assertEquals(1, BoostPrefs.getCleanCount());

        BoostAnimationActivity done = Robolectric.buildActivity(BoostAnimationActivity.class, result).setup().get();
        assertNotNull(waitForStart(done));
        assertTrue(done.isFinishing());

        BoostScanActivity again = Robolectric.buildActivity(BoostScanActivity.class).setup().get();
        // No waiting here: the second scan starts the animation during setup because the session
        // already holds a valid clean.
        assertEquals(BoostAnimationActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
