package com.tormerio.device.monitor.usage;

/**
 * Stand-in for the maker's device SDK mobile data usage entry: an app's mobile data received and
 * sent (bytes) in the period a query covered.
 */
public class HSAppMobileUsageInfo {
    private final String packageName;
    private final long mobileRxBytes;
    private final long mobileTxBytes;

    public HSAppMobileUsageInfo(String packageName, long mobileRxBytes, long mobileTxBytes) {
        this.packageName = packageName;
        this.mobileRxBytes = mobileRxBytes;
        this.mobileTxBytes = mobileTxBytes;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getMobileRxBytes() {
        return mobileRxBytes;
    }

    public long getMobileTxBytes() {
        return mobileTxBytes;
    }
}
