/*
 * Shares one memory scan from the device SDK among all callers and runs cleans through the same
 * SDK. CleanManagerHolder keeps the registered callbacks, the filter for the next scan and the
 * running task. startScan adds the caller's callback and starts a task only when none is running
 * or a restart is asked. Events from a task that is no longer current are ignored. When a scan
 * ends, finishScan hands over the callbacks it has and empties the list. Cleans are not tracked
 * and reach only their own callback.
 */
package com.solvivan.rocketclean.pro;

import com.tormerio.device.clean.memory.HSAppMemory;
import com.tormerio.device.clean.memory.HSAppMemoryManager;
import com.tormerio.device.common.HSAppFilter;
import com.tormerio.device.common.HSTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one memory scanner: wraps the device SDK's memory manager so that every screen shares
 * one running scan (each caller adds its callback) and starts its cleans through it.
 */
public final class MemoryScanner {

    /**
     * Progress, result and failure of a scan or a clean, on the main thread.
     */
    public interface CleanCallback {
        void onProgress(int processed, int total, HSAppMemory appMemory);

        void onSucceeded(List<HSAppMemory> appMemories, long totalSize);

        void onFailed(int code, String message);
    }

    public static final class CleanManagerHolder {
        private static final CleanManagerHolder INSTANCE = new CleanManagerHolder();

        /**
         * Callbacks waiting on the current scan; each hears progress and then the end, after which
         * the list is emptied.
         */
        private final List<CleanCallback> scanCallbacks = new ArrayList<>();
        private HSAppFilter scanFilter = new HSAppFilter();
        /**
         * Null when no scan is running; set by startScan and cleared by finishScan.
         */
        private HSTask<HSAppMemory> scanTask;

        public static CleanManagerHolder getInstance() {
            return INSTANCE;
        }

        /**
         * The filter the next scan uses.
         */
        public void setScanFilter(HSAppFilter filter) {
            this.scanFilter = filter;
        }

        /**
         * Adds the callback to the running scan, or starts one. With restart, a running scan is
         * dropped and a new one started.
         */
        public void startScan(boolean restart, CleanCallback callback) {
            // Registering comes before the running check, so a caller joining a running scan hears
            // only the progress still to come and its end; a callback passed twice is kept once.
            if (callback != null && !scanCallbacks.contains(callback)) {
                scanCallbacks.add(callback);
            }
            if (scanTask != null && !restart) {
                return;
            }
            // On restart the old task is cancelled and its later events fail the task check below,
            // so the callbacks already registered move over to the new scan.
            if (scanTask != null) {
                scanTask.cancel();
            }
            // The one-element array lets the listener, created before scan returns, compare its
            // own task with scanTask; events from an earlier, replaced task fail that check.
            final HSTask<HSAppMemory>[] task = new HSTask[1];
            task[0] = scanTask = new HSAppMemoryManager(AppContext.getContext()).scan(scanFilter, new HSTask.Listener<HSAppMemory>() {
                @Override
                public void onStarted() {
                }

                @Override
                public void onProgress(int processed, int total, HSAppMemory item) {
                    if (scanTask != task[0]) {
                        return;
                    }
                    // A copy is iterated so a callback that calls removeCallback or startScan
                    // during progress does not change the list mid-loop.
                    for (CleanCallback callback : new ArrayList<>(scanCallbacks)) {
                        callback.onProgress(processed, total, item);
                    }
                }

                @Override
                public void onSucceeded(List<HSAppMemory> items, long totalSize) {
                    if (scanTask != task[0]) {
                        return;
                    }
                    // finishScan clears scanTask before the callbacks run, so a callback that
                    // calls startScan begins a fresh scan instead of joining the finished one.
                    List<CleanCallback> callbacks = finishScan();
                    for (CleanCallback callback : callbacks) {
                        callback.onSucceeded(items, totalSize);
                    }
                }

                @Override
                public void onFailed(int code, String message) {
                    if (scanTask != task[0]) {
                        return;
                    }
                    List<CleanCallback> callbacks = finishScan();
                    for (CleanCallback callback : callbacks) {
                        callback.onFailed(code, message);
                    }
                }
            });
        }

        public void removeCallback(CleanCallback callback) {
            scanCallbacks.remove(callback);
        }

        /**
         * Stops the apps' background processes. The callback (may be null) hears of each app and
         * of the end.
         */
        public void clean(List<HSAppMemory> appMemories, final CleanCallback callback) {
            new HSAppMemoryManager(AppContext.getContext()).clean(appMemories, new HSTask.Listener<HSAppMemory>() {
                @Override
                public void onStarted() {
                }

                @Override
                public void onProgress(int processed, int total, HSAppMemory item) {
                    if (callback != null) {
                        callback.onProgress(processed, total, item);
                    }
                }

                @Override
                public void onSucceeded(List<HSAppMemory> items, long totalSize) {
                    if (callback != null) {
                        callback.onSucceeded(items, totalSize);
                    }
                }

                @Override
                public void onFailed(int code, String message) {
                    if (callback != null) {
                        callback.onFailed(code, message);
                    }
                }
            });
        }

        private List<CleanCallback> finishScan() {
            scanTask = null;
            List<CleanCallback> callbacks = new ArrayList<>(scanCallbacks);
            scanCallbacks.clear();
            return callbacks;
        }
    }
}
