/*
 * Drives the game boost screens using packages faked into Robolectric's package manager. In the
 * first test the grid shows the installed app, and a tap records it and starts the boost
 * animation. That animation is expected to end a faked background process and then launch the
 * chosen app. Other tests cover the hidden add tile in choosing mode, the add-games list storing a
 * checked app, and the home-screen shortcut reaching game boost through the main screen. Where
 * lists or animations fill in later, tests poll with short sleeps and looper idling up to a fixed
 * bound.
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
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bridazo.test.module.gameboost.GameBoostProvider;
import com.bridazo.test.module.gameboost.JumpToPromoteGameBoostActivity;
import com.bridazo.test.module.gameboost.PromoteGameBoostActivity;
import com.bridazo.test.module.gameboost.PromoteGameBoostAddGameActivity;
import com.bridazo.test.module.gameboost.PromoteGameBoostAnimatorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GameBoostTest {

    /**
     * Installs a package with the given label and an icon, and registers a launcher activity for
     * it, so code that lists installed apps or resolves their launch intent finds it.
     */
    private static void installLaunchable(String pkg, String label) {
        Context context = AppContext.get();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.name = label;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(context.getPackageManager()).installPackage(info);
        shadowOf(context.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(Color.GREEN));
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = pkg + ".Main";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), launcher);
    }

    /**
     * RecyclerView creates no child views until it is measured and laid out, so the list is laid
     * out at 1000 by 2000 pixels before its children are read.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void firstOpenListsTheInstalledTopGamesAndATapBoostsThenLaunchesTheGame() throws Exception {
        installLaunchable("com.supercell.clashofclans", "Clash");
        installLaunchable("com.example.notes", "Notes");
        ActivityController<PromoteGameBoostActivity> controller = Robolectric.buildActivity(PromoteGameBoostActivity.class).setup();
        PromoteGameBoostActivity page = controller.get();
        RecyclerView grid = page.findViewById(R.id.li);
        // Polls up to 1000 times, with 10 ms sleeps and main-looper idling, for the grid to reach
        // two items.
        for (int i = 0; i < 1000 && grid.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, grid.getAdapter().getItemCount());
        View tile = laidOut(grid).getChildAt(0);
        // The first tile is expected to show the label given to the first installed package.
        assertEquals("Clash", ((TextView) tile.findViewById(R.id.a82)).getText().toString());

        tile.performClick();
        Intent boost = shadowOf(page).getNextStartedActivity();
        assertEquals(PromoteGameBoostAnimatorActivity.class.getName(), boost.getComponent().getClassName());
        // The tap stores the tapped package with value 1 in the first map returned by getGameMaps.
        assertEquals(1, GameBoostProvider.getGameMaps()[0].get("com.supercell.clashofclans"));
        controller.pause().stop().destroy();

        ActivityManager am = (ActivityManager) AppContext.get().getSystemService(Context.ACTIVITY_SERVICE);
        // A faked running process for the other installed package gives the animator a background
        // app to end; getBackgroundPackage reports it once killBackgroundProcesses has been called
        // with it.
        shadowOf(am).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo("com.example.notes", 9, new String[]{"com.example.notes"})));
        ActivityController<PromoteGameBoostAnimatorActivity> animator = Robolectric.buildActivity(
                PromoteGameBoostAnimatorActivity.class, boost).setup();
        // Polls up to 300 rounds of a 10 ms sleep plus 20 ms of looper time until some background
        // package has been ended.
        for (int i = 0; i < 300 && shadowOf(am).getBackgroundPackage() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals("com.example.notes", shadowOf(am).getBackgroundPackage());
        // The animation plays once Lottie's loader thread hands it over; then the result shows and
        // the game is launched a second later.
        Intent launched = null;
        for (int i = 0; i < 300 && launched == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The launch intent is read from the application's shadow each round until one appears
            // or the 300 rounds run out.
            launched = shadowOf((Application) AppContext.get()).getNextStartedActivity();
        }
        assertEquals("com.supercell.clashofclans", launched.getComponent().getPackageName());
        assertTrue(animator.get().isFinishing());
        animator.pause().stop().destroy();
    }

    @Test
    public void tappingTheHiddenAddTileWhileChoosingGamesOpensNothing() throws Exception {
        installLaunchable("com.supercell.clashofclans", "Clash");
        PromoteGameBoostActivity page = Robolectric.buildActivity(PromoteGameBoostActivity.class).setup().get();
        RecyclerView grid = page.findViewById(R.id.li);
        for (int i = 0; i < 1000 && grid.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A long press on the first tile is expected to switch the grid into choosing mode, in
        // which the add tile at position 1 is hidden and a click on it starts nothing.
        laidOut(grid).getChildAt(0).performLongClick();

        // The grid is laid out again after the long press so its child views reflect the new mode.
        laidOut(grid).getChildAt(1).performClick();

        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void addGamesListChecksTheChosenAppsAndStartStoresThem() throws Exception {
        installLaunchable("com.example.racer", "Racer");
        GameBoostProvider.setFirstInit(false);
        PromoteGameBoostAddGameActivity page = Robolectric.buildActivity(PromoteGameBoostAddGameActivity.class).setup().get();
        RecyclerView list = laidOut((RecyclerView) page.findViewById(R.id.lu));
        View row = list.getChildAt(0);
        assertEquals("Racer", ((TextView) row.findViewById(R.id.a4z)).getText().toString());

        // Checking the row and then clicking the start view is expected to store the package in
        // the second map from getGameMaps and finish the page.
        row.performClick();
        page.findViewById(R.id.bd0).performClick();

        assertTrue(GameBoostProvider.getGameMaps()[1].containsKey("com.example.racer"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void homeScreenShortcutOpensGameBoostThroughTheMainScreen() {
        ConsentManager.instance.setConsentGranted(true);
        JumpToPromoteGameBoostActivity jump = Robolectric.buildActivity(JumpToPromoteGameBoostActivity.class).setup().get();
        Intent toMain = shadowOf(jump).getNextStartedActivity();
        assertTrue(jump.isFinishing());

        com.bridazo.test.main.MainActivity main = Robolectric.buildActivity(com.bridazo.test.main.MainActivity.class, toMain).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The main screen may start several activities, so the loop drains started intents until
        // it reaches the game boost one, which must carry fromShortcut set to true. If none
        // matches, next ends up null and the assertion throws.
        while (next != null && !PromoteGameBoostActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        assertTrue(next.getBooleanExtra("fromShortcut", false));
        main.finish();
    }
}
