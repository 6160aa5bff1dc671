/*
 * Receives the results of the second scan pass that AppScanManager starts. It adds each entry
 * ThreatFilter accepts to the shared list and counts infected entries. On finish it stores the
 * time, caches the list, saves the count and marks the manager's scan as done; on error it clears
 * the manager's flags so a later startScan can run.
 */
package com.solvivan.rocketclean.pro;

import com.tormerio.device.clean.security.HSSecurityInfo;

import java.util.List;

final class ApkScanCallback implements SecurityEngine.SecurityScanListener {
    final AppScanManager manager;
    final List<HSSecurityInfo> apkThreats;
    /**
     * Counts entries whose v() is true, whether or not ThreatFilter kept them; the total is saved
     * through ScanStateStore only when the pass finishes.
     */
    int virusCount;

    ApkScanCallback(AppScanManager scanManager, List<HSSecurityInfo> list) {
        manager = scanManager;
        apkThreats = list;
    }

    @Override
    public final void onProgress(int progress) {
    }

    @Override
    public final void onAppInfo(int processCount, HSSecurityInfo hsSecurityInfo) {
        if (ThreatFilter.isThreat(hsSecurityInfo)) {
            apkThreats.add(hsSecurityInfo);
        }

        if (hsSecurityInfo.v()) {
            virusCount++;
            new StringBuilder("processCount ").append(processCount).append(" hsSecurityInfo  ").append(hsSecurityInfo.mn);
        }
    }

    @Override
    public final void onFinished(List<HSSecurityInfo> securityInfoList) {
        ScanTimeStore.recordScanTime(System.currentTimeMillis());
        manager.scanSucceeded = true;
        manager.scanInProgress = false;
        ScanResultCache.getInstance().cacheApkList(this.apkThreats);
        ScanStateStore.setVirusCount(AppContext.getContext(), virusCount);
        new StringBuilder("apk scan finished ").append(apkThreats);
    }

    @Override
    public final void onError(int errorCode, String errorMessage) {
        manager.scanSucceeded = false;
        manager.appScanFinished = false;
        manager.scanInProgress = false;
    }
}
