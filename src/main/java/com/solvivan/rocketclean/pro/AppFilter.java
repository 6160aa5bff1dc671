package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the installed apps worth boosting before launch: apps the user installed that can be
 * opened from the launcher, other than this one.
 */
public final class AppFilter {

    public static ArrayList<String> filter(List<String> packageNames) {
        Context context = AppContext.getContext();
        PackageManager pm = context.getPackageManager();
        ArrayList<String> result = new ArrayList<>();
        for (String packageName : packageNames) {
            if (packageName.equals(context.getPackageName()) || pm.getLaunchIntentForPackage(packageName) == null) {
                continue;
            }
            try {
                ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                if ((info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0) {
                    result.add(packageName);
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return result;
    }
}
