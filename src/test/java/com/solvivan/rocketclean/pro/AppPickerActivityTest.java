/*
 * Robolectric test of the app picker: only installed launcher apps not yet in the booster are
 * listed, and tapping one adds it and closes the picker.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppPickerActivityTest {

    @Test
    public void pickingAnInstalledAppAddsItToTheAppBooster() {
        installLaunchable("com.example.racing");
        // Chess is put in the booster before it is installed, so the picker leaves it out and
        // lists only racing.
        BoostSettings.addAppBoostApp("com.example.chess");
        installLaunchable("com.example.chess");

        ActivityController<AppPickerActivity> controller = Robolectric.buildActivity(AppPickerActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.app_picker_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("com.example.racing", list.getAdapter().getItem(0));
        // Clicking row 0 picks com.example.racing.
        shadowOf(list).performItemClick(0);

        assertTrue(controller.get().isFinishing());
        List<AppInfo> apps = RunningAppRepository.getRunningApps();
        // The two apps are chess, added beforehand, and racing, picked just now.
        assertEquals(2, apps.size());
        assertTrue(apps.contains(new AppInfo("com.example.racing", 0, 0L, null)));
        // The controller is taken through the remaining lifecycle steps so the activity ends
        // destroyed.
        controller.pause().stop().destroy();
    }

    /**
     * Registering a ResolveInfo for a MAIN/LAUNCHER intent set to this package lets launcher
     * queries for it find the package's Main activity.
     */
    private static void installLaunchable(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(AppContext.getContext().getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".Main";
        shadowOf(AppContext.getContext().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), launcher);
    }
}
