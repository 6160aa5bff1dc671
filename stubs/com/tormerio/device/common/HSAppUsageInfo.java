package com.tormerio.device.common;

/**
 * Stand-in for the maker's device SDK app usage entry: an app that was in the foreground in the
 * last day.
 */
public class HSAppUsageInfo {
    private final String packageName;

    public HSAppUsageInfo(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
