/*
 * Pins the one-tap boost shortcut twice and expects a single pinned shortcut whose intent opens
 * OneTapBoostActivity. With one app running, that screen must stop the app, show a "1 apps
 * stopped" toast and finish. Both results come asynchronously, so the test polls while draining
 * the main looper.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.os.Looper;

import com.bridazo.test.module.onetapboost.OneTapBoostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class OneTapBoostTest {

    @Test
    public void shortcutIsPinnedOnceAndItsScreenStopsTheRunningApps() throws Exception {
        Context context = AppContext.getContext();
        BoostShortcutHelper.createShortcut(true);
        // The second call must not add a duplicate shortcut.
        BoostShortcutHelper.createShortcut(true);
        ShortcutManager shortcuts = context.getSystemService(ShortcutManager.class);
        assertEquals(1, shortcuts.getPinnedShortcuts().size());
        Intent intent = shortcuts.getPinnedShortcuts().get(0).getIntent();
        assertEquals(OneTapBoostActivity.class.getName(), intent.getComponent().getClassName());

        // The returned manager is the one whose shadow later records the stopped package.
        ActivityManager am = RunningApps.start("com.example.video");

        OneTapBoostActivity activity = Robolectric.buildActivity(OneTapBoostActivity.class, intent).setup().get();
        // Up to 500 rounds of 10 ms each, running queued main-looper work every round.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        assertEquals("1 apps stopped", ShadowToast.getTextOfLatestToast());
        // The stop is observed separately from the finish and may arrive after it, so it gets its
        // own wait.
        for (int i = 0; i < 500 && shadowOf(am).getBackgroundPackage() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("com.example.video", shadowOf(am).getBackgroundPackage());
    }
}
