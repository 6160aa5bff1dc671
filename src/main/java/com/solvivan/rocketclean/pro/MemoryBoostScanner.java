/*
 * Runs a memory scan for about two seconds, cleans the apps it found and reports an app count and
 * a formatted size to a listener. startScan registers a callback that collects each scanned app,
 * then posts a delayed task that detaches the callback, cleans the list, sums sizes and delivers
 * the result. Counts of two or fewer and sizes under 100 MiB are replaced by random values in
 * fixed ranges. stopScan cancels the pending task and detaches the callback.
 */
package com.solvivan.rocketclean.pro;

import android.os.Handler;

import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class MemoryBoostScanner {
    private Handler handler;
    /**
     * The same callback instance is added in startScan and removed in the delayed task and in
     * stopScan, so removal matches it.
     */
    final MemoryScanner.CleanCallback scanListener;
    /**
     * Filled by onProgress during the scan and never cleared, so a second startScan on one
     * instance keeps the earlier apps.
     */
    final List<HSAppMemory> scannedApps;

    public interface ScanResultListener {
        void onScanFinished(int boostAppsCount, String boostSizeStr);
    }

    public MemoryBoostScanner() {
        this.handler = new Handler();
        this.scannedApps = new ArrayList();
        this.scanListener = new MemoryScanner.CleanCallback() {
            @Override
            public final void onProgress(int cleanProgress, int indeterminate, HSAppMemory appMemory) {
                // Each progress report adds its app; the success and failure callbacks do nothing,
                // so the result depends only on what arrived within the two seconds.
                MemoryBoostScanner.this.scannedApps.add(appMemory);
            }

            @Override
            public final void onSucceeded(List<HSAppMemory> list, long scannedSize) {
            }

            @Override
            public final void onFailed(int MAXProgress, String errorMsg) {
            }
        };
    }

    public final void startScan(final ScanResultListener scanResultListener) {
        // The filter is set before starting so this scan uses the request built here.
        MemoryScanner.CleanManagerHolder.getInstance().setScanFilter(CleanRequestBuilder.build(false));
        MemoryScanner.CleanManagerHolder.getInstance().startScan(true, this.scanListener);
        // The result comes on this handler after a fixed 2000 ms, whether or not the scan has
        // ended.
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // Detached first so no further apps join the list while it is cleaned and summed.
                MemoryScanner.CleanManagerHolder.getInstance().removeCallback(MemoryBoostScanner.this.scanListener);
                if (!MemoryBoostScanner.this.scannedApps.isEmpty()) {
                    MemoryScanner.CleanManagerHolder.getInstance().clean(MemoryBoostScanner.this.scannedApps, null);
                }
                long n = 0;
                for (int i = 0; i < MemoryBoostScanner.this.scannedApps.size(); i++) {
                    n += ((HSAppMemory) MemoryBoostScanner.this.scannedApps.get(i)).getSize();
                }
                int appCount = MemoryBoostScanner.this.scannedApps.size();
                // A count of 0 to 2 becomes a random 3 to 5, as nextInt(3) yields 0 to 2.
                if (appCount <= 2) {
                    appCount = new Random().nextInt(3) + 3;
                }
                // 104857600 bytes is 100 * 1024 * 1024; below it, the total becomes a random 100
                // to 149 MiB, e.g. nextInt giving 20 yields 120 * 1024 * 1024 bytes.
                if (n < 104857600) {
                    n = (long) (((new Random().nextInt(50) + 100) * 1024) * 1024);
                }
                FileSizeFormatter fileSizeFormatter = new FileSizeFormatter(n);
                // The text joins the formatter's number and unit with one space.
                String sizeText = fileSizeFormatter.size + " " + fileSizeFormatter.unit;
                if (scanResultListener != null) {
                    scanResultListener.onScanFinished(appCount, sizeText);
                }
            }
        }, 2000L);
    }

    /**
     * Call when the owner goes away; it drops the pending result so the listener is not called
     * afterwards.
     */
    public final void stopScan() {
        this.handler.removeCallbacksAndMessages(null);
        MemoryScanner.CleanManagerHolder.getInstance().removeCallback(this.scanListener);
    }
}
