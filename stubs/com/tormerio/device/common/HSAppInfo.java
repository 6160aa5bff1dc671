package com.tormerio.device.common;

/**
 * Stand-in for the maker's device SDK app entry: an installed app's package, label and size
 * (bytes of its APK files).
 */
public class HSAppInfo {
    private final String packageName;
    private final String appName;
    private final long size;

    public HSAppInfo(String packageName, String appName, long size) {
        this.packageName = packageName;
        this.appName = appName;
        this.size = size;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public long getSize() {
        return size;
    }
}
