/*
 * Holds one app's package name, count, usage time and label, and compares records by package name
 * alone. Two entries for the same package therefore collide in sets and maps whatever their counts
 * or times. The static getVersion reads the version code of this app itself, not of the stored
 * package.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppInfo {

    public AppInfo(String packageName, int count, long usageTime, String name) {
        this.packageName = packageName;
        this.count = count;
        this.usageTime = usageTime;
        label = name;
    }

    public String packageName;
    public int count;
    public long usageTime;
    public String label;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        boolean equal = false;
        if (obj instanceof AppInfo) {
            // A record with a null packageName throws NullPointerException here and in hashCode.
            equal = ((AppInfo) obj).packageName.equals(packageName);
        }
        return equal;
    }

    @Override
    public int hashCode() {
        int hash = 17;
        hash = hash * 31 + packageName.hashCode();
        return hash;
    }

    /** This app's version code, 0 when the package manager does not know it. */
    public static int getVersion() {
        Context context = AppContext.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
