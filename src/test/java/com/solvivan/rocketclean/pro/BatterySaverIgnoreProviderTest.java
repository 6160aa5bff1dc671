/*
 * Verifies the battery saver's default ignore list and how edits to it are kept. With a home
 * activity registered in the shadow package manager, the list starts with this app's package and
 * then the launcher's. Adding a list that repeats this app's package leaves it in once. Removing
 * the launcher keeps the rest in their order.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BatterySaverIgnoreProviderTest {

    @Test
    public void listStartsWithThisAppAndTheLauncherThenKeepsTheUsersChanges() {
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        launcher.activityInfo.name = "Home";
        // The launcher is found by resolving an ACTION_MAIN intent with CATEGORY_HOME, so this
        // registration is what puts it on the default list.
        shadowOf(AppContext.getContext().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
        String self = AppContext.getContext().getPackageName();

        assertEquals(Arrays.asList(self, "com.example.launcher"), BatterySaverIgnoreProvider.getIgnoreList());
        // The added list holds this app's package again, and the expected result shows it only
        // once.
        BatterySaverIgnoreProvider.addIgnoreApps(new ArrayList<>(Arrays.asList("com.example.music", self)));
        BatterySaverIgnoreProvider.removeIgnoreApp("com.example.launcher");
        assertEquals(Arrays.asList(self, "com.example.music"), BatterySaverIgnoreProvider.getIgnoreList());
    }
}
