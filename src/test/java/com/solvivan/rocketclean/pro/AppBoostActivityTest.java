/*
 * Robolectric tests of AppBoostActivity. Given a packageName extra, it kills background processes,
 * shows how much memory was freed, then launches that app and counts the launch in BoostSettings.
 * installRunningGame makes a game installed, launchable, running and listed for the App Booster.
 * The boost runs outside the test's thread, so tests poll the shadow ActivityManager until a
 * background kill is recorded while advancing the looper. The three tests cover a full boost,
 * leaving midway and having no app to launch.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppBoostActivityTest {

    /** A launchable game with a running process, on the App Booster's list. */
    private static ActivityManager installRunningGame() {
        Context context = AppContext.get();
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        // Installing the package lets the package manager know it. The ResolveInfo added below
        // makes it resolve to a launcher activity, which the final launch needs.
        shadowOf(context.getPackageManager()).installPackage(game);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = game.packageName;
        launcher.activityInfo.name = "com.example.game.Main";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(game.packageName), launcher);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // One running process, pid 11, named after the game, so the boost has a process to kill.
        shadowOf(am).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo("com.example.game", 11, new String[]{"com.example.game"})));
        // Puts the game on the App Booster's stored list. The launch count checked later lives in
        // the same store.
        BoostSettings.addAppBoostApp("com.example.game");
        return am;
    }

    @Test
    public void boostsTheRunningAppsThenLaunchesTheChosenAppAndCountsIt() throws Exception {
        Context context = AppContext.get();
        ActivityManager am = installRunningGame();
        ActivityController<AppBoostActivity> controller = Robolectric.buildActivity(AppBoostActivity.class,
                new Intent(context, AppBoostActivity.class).putExtra("packageName", "com.example.game")).setup();
        // At most 300 rounds of a 10 ms sleep plus 20 ms of looper time, about 3 s of real time,
        // until a background kill has been recorded.
        for (int i = 0; i < 300 && shadowOf(am).getBackgroundPackage() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        // Four more seconds of looper time pass the 2880 ms delay before the launch, plus the
        // finishing step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        AppBoostActivity activity = controller.get();
        assertTrue(((TextView) activity.findViewById(R.id.atk)).getText().toString().endsWith("MB  freed"));
        // The app is started through the application context, so the intent is read from the
        // application's shadow and not from the activity's.
        Intent launched = shadowOf((Application) context).getNextStartedActivity();
        assertEquals("com.example.game", launched.getPackage());
        // A single boost leaves the game's launch count at 1.
        assertEquals(1, BoostSettings.getAllAppBoostInfo()[0].get("com.example.game"));
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void leavingDuringTheBoostLaunchesNothing() throws Exception {
        ActivityManager am = installRunningGame();
        ActivityController<AppBoostActivity> controller = Robolectric.buildActivity(AppBoostActivity.class,
                new Intent(AppContext.get(), AppBoostActivity.class).putExtra("packageName", "com.example.game")).setup();
        // Back during the boost finishes the activity before the delayed launch can run.
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();

        // The scan ends before the 2880 ms delay, as it does on a phone.
        for (int i = 0; i < 300 && shadowOf(am).getBackgroundPackage() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        // Five seconds is well past the launch delay. Nothing may start, because the activity has
        // already been destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf((Application) AppContext.get()).getNextStartedActivity());
    }

    @Test
    public void withoutAnAppToLaunchItClosesAtOnce() {
        // Without a packageName extra, the activity is already finishing when setup returns.
        ActivityController<AppBoostActivity> controller = Robolectric.buildActivity(AppBoostActivity.class).setup();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }
}
