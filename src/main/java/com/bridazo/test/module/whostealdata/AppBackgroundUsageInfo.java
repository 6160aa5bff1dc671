package com.bridazo.test.module.whostealdata;

/**
 * Mobile data an app used while the user was not using it.
 */
public class AppBackgroundUsageInfo {
    public final String packageName;
    public final long mobileBytes;

    public AppBackgroundUsageInfo(String packageName, long mobileBytes) {
        this.packageName = packageName;
        this.mobileBytes = mobileBytes;
    }
}
