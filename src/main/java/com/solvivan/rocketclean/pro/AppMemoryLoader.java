/*
 * Process-wide singleton that scans app memory once and keeps the list for one listener.
 * loadAppMemories starts a scan unless a scan is running, has already succeeded, or BoostPrefs
 * marks the session's clean as still valid. The scan callback records the state, copies the result
 * and tells the registered LoadCallback. setLoadCallback answers at once when results exist, and
 * otherwise stores the callback for the scan to call later. After a failed scan (state 3) the next
 * load tries again.
 */
package com.solvivan.rocketclean.pro;

import com.tormerio.device.clean.memory.HSAppMemory;
import com.tormerio.device.common.HSAppFilter;

import java.util.ArrayList;
import java.util.List;

public class AppMemoryLoader {
    /**
     * Volatile so the double-checked lock in getInstance never hands out a half-built instance.
     */
    private static volatile AppMemoryLoader instance;
    private List<HSAppMemory> appMemories;
    private LoadCallback loadCallback;
    public int state = 0;
    private MemoryScanner.CleanCallback scanCallback;

    public interface LoadCallback {
        void onLoadFailed();

        void onLoaded(List<HSAppMemory> appInfos);
    }

    public static AppMemoryLoader getInstance() {
        if (instance == null) {
            synchronized (AppMemoryLoader.class) {
                if (instance == null) {
                    instance = new AppMemoryLoader();
                }
            }
        }
        return instance;
    }

    public final void loadAppMemories() {
        // state: 1 = loading, 2 = loaded, 3 = failed
        if (BoostPrefs.isCleanValidInSession() || this.state == 2 || this.state == 1) {
            return;
        }
        this.state = 1;
        this.scanCallback = new MemoryScanner.CleanCallback() {
            @Override
            public final void onProgress(int processed, int total, HSAppMemory appInfo) {
            }

            @Override
            public final void onSucceeded(List<HSAppMemory> list, long totalSize) {
                AppMemoryLoader.this.state = 2;
                // Copies the scanner's list into a fresh one, so the cached list belongs to the
                // loader.
                AppMemoryLoader.this.appMemories = new ArrayList<>();
                for (HSAppMemory appInfo : list) {
                    AppMemoryLoader.this.appMemories.add(appInfo);
                }
                if (AppMemoryLoader.this.loadCallback != null) {
                    AppMemoryLoader.this.loadCallback.onLoaded(AppMemoryLoader.this.appMemories);
                }
            }

            @Override
            public final void onFailed(int code, String message) {
                AppMemoryLoader.this.state = 3;
                if (AppMemoryLoader.this.loadCallback != null) {
                    AppMemoryLoader.this.loadCallback.onLoadFailed();
                }
            }
        };
        // CleanResultActivity uses the same scanner with its own filter, so the filter is set
        // right before each scan.
        MemoryScanner.CleanManagerHolder.getInstance().setScanFilter(CleanRequestBuilder.build(false).m(new HSAppFilter.CustomFilterAndRule().m().n()));
        MemoryScanner.CleanManagerHolder.getInstance().startScan(true, this.scanCallback);
    }

    public final void setLoadCallback(LoadCallback loadCallback) {
        // When results are already loaded, the callback is called directly and not stored.
        // Otherwise it replaces any earlier callback, and null clears it.
        if (this.state == 2 && loadCallback != null) {
            loadCallback.onLoaded(this.appMemories);
        } else {
            this.loadCallback = loadCallback;
        }
    }
}
