/*
 * Supplies one AppInfoItem row whose value is read from the PackageInfo handed to getValue.
 */
package com.solvivan.rocketclean.pro;

import android.content.pm.PackageInfo;

/**
 * Settings row: the app's package name.
 */
public final class Section9ItemC extends AppInfoItem {
    public Section9ItemC() {
        super(R.string.s_package_name);
    }

    @Override
    String getValue(PackageInfo info) {
        return info.packageName;
    }
}
