/*
 * Test helper that installs a package in Robolectric's package manager and makes it the one
 * process the ActivityManager shadow reports as running. It returns that ActivityManager so
 * callers can run further shadow checks.
 */
package com.solvivan.rocketclean.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.Collections;

/** An app installed and running on the test device, as the only running process. */
final class RunningApps {
    private RunningApps() {
    }

    static ActivityManager start(String packageName) {
        Context context = AppContext.getContext();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Replaces any earlier process list with a single process named after the package, whose
        // only package is that same one.
        shadowOf(am).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(packageName, 4321, new String[]{packageName})));
        return am;
    }
}
