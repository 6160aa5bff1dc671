/*
 * Supplies one AppInfoItem row whose value is read from the PackageInfo handed to getValue.
 */
package com.solvivan.rocketclean.pro;

import android.content.pm.PackageInfo;

/**
 * Settings row: the app's version name.
 */
public final class Section9ItemA extends AppInfoItem {
    public Section9ItemA() {
        super(R.string.s_version_name);
    }

    @Override
    String getValue(PackageInfo info) {
        return info.versionName;
    }
}
