package com.solvivan.rocketclean.pro;

import com.tormerio.device.clean.security.HSSecurityInfo;

import java.util.ArrayList;
import java.util.List;

/** Threats of the last background scan: apps from its first stage, APK files from its second. */
public final class ScanResultCache {
    private static final ScanResultCache INSTANCE = new ScanResultCache();

    private final List<HSSecurityInfo> appList = new ArrayList<>();
    private final List<HSSecurityInfo> apkList = new ArrayList<>();

    public static ScanResultCache getInstance() {
        return INSTANCE;
    }

    public synchronized void cacheAppList(List<HSSecurityInfo> threats) {
        appList.clear();
        appList.addAll(threats);
    }

    public synchronized void cacheApkList(List<HSSecurityInfo> threats) {
        apkList.clear();
        apkList.addAll(threats);
    }
}
