/*
 * Checks the unlock-triggered auto boost from start to finish. The trigger reports eligible only
 * once the auto booster switch is on. Launching it starts AutoBoostResultActivity. Driven by the
 * main looper, that page kills the background app started through RunningApps, shows text ending
 * in "freed", and then finishes. The test mixes real sleeps with looper idling because the scan
 * reports from its own thread, while the page's timed steps run on the paused looper clock.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AutoBoostTest {

    @Test
    public void unlockRuleOpensTheResultPageWhichCleansShowsTheFreedSizeAndCloses() throws Exception {
        Context context = AppContext.get();
        ActivityManager am = RunningApps.start("com.example.maps");

        UserPresentAutoBoosterTrigger trigger = new UserPresentAutoBoosterTrigger();
        // A one-element array lets the anonymous callback hand its answer back to the test. It
        // starts as null, so checkEligibility must call back before it returns, or unboxing in
        // assertFalse throws.
        final Boolean[] run = new Boolean[1];
        PromotionBack.Callback callback = new PromotionBack.Callback() {
            @Override
            public void onResult(boolean shouldRun) {
                run[0] = shouldRun;
            }
        };
        trigger.checkEligibility(callback);
        assertFalse(run[0]);
        // Only this settings switch changes the answer from false to true.
        SwitchSettingsProvider.setAutoBoosterOn(context, true);
        trigger.checkEligibility(callback);
        assertTrue(run[0]);

        trigger.launch();
        Intent started = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(AutoBoostResultActivity.class.getName(), started.getComponent().getClassName());
        // The trigger is still eligible after launch, so launching neither consumes nor turns off
        // the rule.
        trigger.checkEligibility(callback);
        assertTrue(run[0]);

        ActivityController<AutoBoostResultActivity> controller = Robolectric.buildActivity(AutoBoostResultActivity.class, started).setup();
        AutoBoostResultActivity activity = controller.get();
        // The scan runs on its own thread; its apps are collected before the page's 2 s mark.
        for (int i = 0; i < 100; i++) {
            // The 100 rounds of 30 ms give the worker about 3 s of real time while the looper
            // clock does not move.
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // This moves the looper clock 2.1 s, just past the page's 2 s mark, so its delayed step
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // Polls up to 1000 times at 10 ms until the shadow ActivityManager has recorded a
        // background-process kill.
        for (int i = 0; i < 1000 && shadowOf(am).getBackgroundPackage() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("com.example.maps", shadowOf(am).getBackgroundPackage());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((TextView) activity.findViewById(R.id.xq)).getText().toString().endsWith("freed"));

        // Five more seconds of looper time take the page past its closing delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }
}
