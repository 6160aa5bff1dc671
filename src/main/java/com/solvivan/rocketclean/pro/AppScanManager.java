/*
 * Runs a security scan in up to two passes and tracks its state in three flags that
 * ApkScanCallback also writes. startScan initializes the shared scanner and starts pass 1, and
 * each threat that ThreatFilter accepts is stored with the scan time. When pass 1 finishes, pass 2
 * runs only if the device was idle when startScan was called, and its callback completes the
 * state; otherwise the result is finalized here with a virus count of 0. isScanComplete needs both
 * the success flag and the pass-1 finish flag.
 */
package com.solvivan.rocketclean.pro;

import com.tormerio.device.clean.security.HSSecurityInfo;

import java.util.ArrayList;
import java.util.List;

public final class AppScanManager {
    /**
     * scanInProgress stays true from startScan until a pass finishes the scan or reports an error;
     * reset clears only the other two flags.
     */
    boolean scanSucceeded, appScanFinished, scanInProgress;

    AppScanManager() {
    }

    public final boolean isScanComplete () {
        return scanSucceeded && appScanFinished;
    }

    public final void reset () {
        scanSucceeded = false;
        appScanFinished = false;
    }

    public final void startScan () {
        if (scanInProgress) {
            return;
        }
        scanInProgress = true;
        // Read once before scanning, so a change in idle state during pass 1 does not alter
        // whether pass 2 runs.
        final boolean isDeviceIdle = DeviceStateChecker.isDeviceIdle(AppContext.getContext());
        final List<HSSecurityInfo> processedResults = new ArrayList<>();
        SecurityEngine.SecurityScanListener appScanListener = new SecurityEngine.SecurityScanListener() {
            @Override
            public final void onProgress(int progress) {
                ScanStateStore.setScanProgress(AppContext.getContext(), progress);
            }

            @Override
            public final void onAppInfo(int progress, HSSecurityInfo security) {
                new StringBuilder("processCount : ").append(progress).append("  hsSecurityInfo ").append(security.bv());
                if (ThreatFilter.isThreat(security)) {
                    processedResults.add(security);
                    ScanTimeStore.recordScanTime(System.currentTimeMillis());
                    ScanStateStore.addThreat(AppContext.getContext(), security.getPackageName());
                }
            }

            @Override
            public final void onFinished(List<HSSecurityInfo> securityInfoList) {
                if (isDeviceIdle) {
                    ArrayList<HSSecurityInfo> items = new ArrayList<>();
                    ApkScanCallback callback = new ApkScanCallback(AppScanManager.this, items);
                    SecurityEngine.SecurityScannerHolder.getInstance().scan(2, callback);
                } else {
                    ScanTimeStore.recordScanTime(System.currentTimeMillis());
                    ScanStateStore.setVirusCount(AppContext.getContext(), 0);
                    scanSucceeded = true;
                    scanInProgress = false;
                }
                appScanFinished = true;
                ScanResultCache.getInstance().cacheAppList(processedResults);
                new StringBuilder("app scan finished ").append(processedResults);
            }

            @Override
            public final void onError(int errorCode, String errorMessage) {
                scanSucceeded = false;
                appScanFinished = false;
                scanInProgress = false;
            }
        };
        // init must come before scan; pass 2 is started later on the same holder instance.
        SecurityEngine.SecurityScannerHolder.getInstance().init(CleanRequestBuilder.build(false));
        SecurityEngine.SecurityScannerHolder.getInstance().scan(1, appScanListener);
    }
}
