/*
 * Checks that BoostSettings keeps its switches and boost-app list in the content provider: a
 * content observer counts float-ball changes, and an installed package goes through first-time
 * initialisation and one recorded click.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.ContentObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BoostSettingsTest {

    @Test
    public void switchesAndBoostAppsPersistThroughTheProvider() {
        final int[] ballChanges = new int[1];
        AppContext.getContext().getContentResolver().registerContentObserver(BoostSettings.getFloatBallSwitchUri(), true,
                new ContentObserver(null) {
                    @Override
                    public void onChange(boolean selfChange) {
                        ballChanges[0]++;
                    }
                });
        assertFalse(BoostSettings.isFloatBallSwitchOn());
        BoostSettings.setFloatBallSwitch(true);
        assertTrue(BoostSettings.isFloatBallSwitchOn());
        assertEquals(1, ballChanges[0]);
        // Setting the float ball leaves the app-boost switch untouched.
        assertFalse(BoostSettings.isAppBoostSwitchOn());

        PackageInfo game = new PackageInfo();
        game.packageName = "com.king.candycrushsaga";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        shadowOf(AppContext.getContext().getPackageManager()).installPackage(game);
        assertTrue(BoostSettings.isFirstInit());
        // Only the package installed above should end up in the list, as the single entry checked
        // below shows.
        BoostSettings.addInstalledAppBoostApps(BoostSettings.gamePackages);
        BoostSettings.markFirstInitDone();
        BoostSettings.recordAppClick("com.king.candycrushsaga");

        assertFalse(BoostSettings.isFirstInit());
        Map[] info = BoostSettings.getAllAppBoostInfo();
        assertEquals(1, info[0].size());
        // info[0] maps each boost app to its click count; one recordAppClick gives 1.
        assertEquals(1, info[0].get("com.king.candycrushsaga"));
    }
}
