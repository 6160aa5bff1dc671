/*
 * Supplies one AppInfoItem row; the numeric code is turned into text because getValue returns a
 * String.
 */
package com.solvivan.rocketclean.pro;

import android.content.pm.PackageInfo;

/**
 * Settings row: the app's version code.
 */
public final class Section9ItemB extends AppInfoItem {
    public Section9ItemB() {
        super(R.string.s_version_code);
    }

    @Override
    String getValue(PackageInfo info) {
        return String.valueOf(info.versionCode);
    }
}
