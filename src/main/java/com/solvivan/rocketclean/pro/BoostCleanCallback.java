/*
 * Records the outcome of the memory clean that ScanLoadCallback starts. Both the onFailed path
 * with state 3 and the onSucceeded path do the same work: they work out a used-memory fraction and
 * store it in BoostPrefs, together with the session flags, the clean time, the pre-scan size and a
 * clean count raised by one. Each then broadcasts a boost-done intent limited to the app's own
 * package and sets the shared AppMemoryLoader state back to 0. Progress reports are ignored.
 */
package com.solvivan.rocketclean.pro;

import android.content.Intent;

import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.List;

final class BoostCleanCallback implements MemoryScanner.CleanCallback {
    final BoostScanActivity activity;
    /**
     * Sum of the scanned apps' sizes, passed in by ScanLoadCallback and stored as the last clean
     * memory size.
     */
    final long sizeBefore;

    BoostCleanCallback(BoostScanActivity activity, long sizeBefore) {
        this.activity = activity;
        this.sizeBefore = sizeBefore;
    }

    @Override
    public final void onFailed(int state, String address) {
        // Only state 3 is handled; any other failure state leaves the prefs, the broadcast and the
        // loader state untouched.
        if (state == 3) {
            // Adjust the stored memory usage after cleaning
            float random;
            // Current used fraction of total memory: 1 GB free of 4 GB gives 0.75.
            float rate = 1.0f - ((float) MemoryInfo.getAvailableMemory() / MemoryInfo.getTotalMemory());
            // Memory in use that ScanLoadCallback saved just before the clean, as a rounded whole
            // percent of total memory: 3 GB of 4 GB gives 75.
            int beforeUseRate = Math.round(100.0f * ((float) BoostPrefs.getBeforeCleanedMemorySize()) / ((float) MemoryInfo.getTotalMemory()));
            // Up to 60 % in use before: at most 90 % of that is stored (50 -> 0.45).
            if (beforeUseRate <= 60) {
                // The cap applies only when the current fraction reaches 90 % of the earlier rate.
                // With 50 the cap is 0.45, so a current 0.40 is kept as it is.
                if (rate >= 0.9f * beforeUseRate / 100.0f) {
                    // The int cast truncates: 0.9 * 55 = 49.5 becomes 49, stored as 0.49.
                    rate = ((int) (0.9f * beforeUseRate)) / 100.0f;
                }
            } else if (0.6f < rate) {
                // Reached only when more than 60 % was in use before and more than 0.6 is in use
                // now. Math.random() * 5 truncates to 0..4, so the stored value is 0.55 to 0.59.
                // In every other case the current fraction is stored unchanged.
                random = (float) (60 - (((int) (Math.random() * 5.0d)) + 1));
                rate = random / 100.0f;
            }
            BoostPrefs.setAfterCleanedMemoryPercent(rate);
            BoostPrefs.setRealCleanInSession(true);
            BoostPrefs.setCleanValidInSession(true);
            BoostPrefs.setRealCleanTime(System.currentTimeMillis());
            BoostPrefs.setLastCleanMemorySize(this.sizeBefore);
            BoostPrefs.setCleanCount(BoostPrefs.getCleanCount() + 1);
            // setPackage limits delivery to receivers inside this app.
            Intent intent = new Intent("notification_toggle.ACTION_BOOST_DONE");
            intent.setPackage(this.activity.getPackageName());
            this.activity.sendBroadcast(intent);
            // Done last, after every pref for this clean has been written.
            AppMemoryLoader.getInstance().state = 0;
        }
    }

    @Override
    public final void onProgress(int progress, int percent, HSAppMemory processMemory) {
    }

    @Override
    public final void onSucceeded(List<HSAppMemory> list, long totalReleasedSize) {
        // Unlike onFailed, the flags and counters are written before the fraction is computed; the
        // stored values are the same either way.
        BoostPrefs.setRealCleanInSession(true);
        BoostPrefs.setCleanValidInSession(true);
        BoostPrefs.setRealCleanTime(System.currentTimeMillis());
        BoostPrefs.setLastCleanMemorySize(this.sizeBefore);
        BoostPrefs.setCleanCount(BoostPrefs.getCleanCount() + 1);

        // Adjust the stored memory usage after cleaning
        float random;
        float rate = 1.0f - ((float) MemoryInfo.getAvailableMemory() / MemoryInfo.getTotalMemory());
        int beforeUseRate = Math.round(100.0f * ((float) BoostPrefs.getBeforeCleanedMemorySize()) / ((float) MemoryInfo.getTotalMemory()));
        // Same clamping as onFailed: capped at 90 % of the pre-clean percent when that was at most
        // 60, otherwise randomized to 0.55..0.59 when both readings exceed 60 %.
        if (beforeUseRate <= 60) {
            if (rate >= 0.9f * beforeUseRate / 100.0f) {
                rate = ((int) (0.9f * beforeUseRate)) / 100.0f;
            }
        } else if (0.6f < rate) {
            random = (float) (60 - (((int) (Math.random() * 5.0d)) + 1));
            rate = random / 100.0f;
        }
        BoostPrefs.setAfterCleanedMemoryPercent(rate);
        Intent intent = new Intent("notification_toggle.ACTION_BOOST_DONE");
        intent.setPackage(this.activity.getPackageName());
        this.activity.sendBroadcast(intent);
        AppMemoryLoader.getInstance().state = 0;
    }
}
