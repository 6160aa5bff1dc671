/*
 * Runs a background check for large files whenever the app comes to the foreground and saves the
 * result as a flag and timestamps in BigFileScanPrefs. The singleton constructor registers a
 * lifecycle listener: foregrounding starts the shared file scan with scanListener, and going to
 * the background detaches it.
 */
package com.solvivan.rocketclean.pro;

import com.tormerio.device.clean.junk.cache.nonapp.commonrule.HSCommonFileCache;

import java.util.List;
import java.util.Map;

public class BigFilesScanManager {
    /**
     * Volatile so the double-checked lock in getInstance sees a fully built instance.
     */
    private volatile static BigFilesScanManager instance;

    private BigFilesScanManager() {
        AppLifecycleMonitor.getInstance().addListener(new AppLifecycleMonitor.LifecycleListener() {
            @Override
            public void onForeground(boolean isFirstTimeLaunching) {
                BigFileScanPrefs.setLastScanBigFilesTimeMillis(System.currentTimeMillis());

                List<String> rootPaths;
                rootPaths = BigFileCacheRegistry.getInstance().getScanPaths();
                CleanManager.FileScanHolder.getInstance().startScan(rootPaths, BigFileCacheRegistry.instance, scanListener);
            }

            @Override
            public void onBackground() {
                CleanManager.FileScanHolder.getInstance().removeListener(scanListener);
            }
        });
    }

    public static BigFilesScanManager getInstance() {
        if (instance == null) {
            synchronized (BigFilesScanManager.class) {
                if (instance == null) {
                    instance = new BigFilesScanManager();
                }
            }
        }
        return instance;
    }


    /**
     * Sums positive file sizes in a single scan and compares them to 52428800 bytes (50 MiB).
     */
    private CleanManager.FileScanListener scanListener = new CleanManager.FileScanListener() {

        private long scannedBytes = 0;

        @Override
        public void onScanStart() {
            scannedBytes = 0;
        }

        @Override
        public void onFileFound(HSCommonFileCache file) {
            if (file.m > 0) {
                scannedBytes += file.m;
                // Once the threshold is reached the flag is set and the listener detaches, so no
                // more files are counted in that scan.
                if (scannedBytes >= 52428800L) {
                    BigFileScanPrefs.setScanFlag(true);
                    CleanManager.FileScanHolder.getInstance().removeListener(scanListener);
                    BigFileScanPrefs.setLastBigFilesDataUpdateOverSizeTimeMillis(System.currentTimeMillis());
                }
            }
        }

        @Override
        public void onScanFinished(Map<String, List<HSCommonFileCache>> results) {
            // The flag is true only if the sum reached 52428800 bytes; the timestamp is written in
            // both cases.
            if (scannedBytes >= 52428800L) {
                BigFileScanPrefs.setScanFlag(true);
            } else {
                BigFileScanPrefs.setScanFlag(false);
            }
            BigFileScanPrefs.setLastBigFilesDataUpdateOverSizeTimeMillis(System.currentTimeMillis());
        }

        @Override
        public void onScanStop() {
        }
    };
}
