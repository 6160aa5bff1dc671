/*
 * FileScanHolder is a single shared object that holds the running scan task, the registered
 * listeners and the files found so far. startScan either joins the running task or starts a new
 * one. The SDK's listener records each reported item and passes it to every registered listener.
 * On success it groups the items by root. Success or failure clears the task so that the next
 * startScan begins a fresh scan. Cleaning goes through the same SDK manager but reports to one
 * callback and shares none of the scan's state.
 */
package com.solvivan.rocketclean.pro;

import com.tormerio.device.clean.junk.cache.nonapp.commonrule.HSCommonFileCache;
import com.tormerio.device.clean.junk.cache.nonapp.commonrule.HSCommonFileCacheManager;
import com.tormerio.device.common.HSTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The big-files scan and clean over the device SDK's file scanner. One scan runs at a time; a
 * listener that joins a running scan is told of the start and of the files found so far.
 * Callbacks come on the main thread.
 */
public final class CleanManager {

    /**
     * For a scan, onScanStart comes first, then onFileFound for each item, then onScanFinished on
     * success or onScanStop on failure.
     */
    public interface FileScanListener {
        void onScanStart();

        void onFileFound(HSCommonFileCache file);

        /** The found files by scanned root folder. */
        void onScanFinished(Map<String, List<HSCommonFileCache>> results);

        void onScanStop();
    }

    public interface CleanCallback {
        void onStart();

        void onProgress(int progress, int max);

        void onComplete(List<HSCommonFileCache> deleteList);

        void onError(int error, String message);
    }

    public static final class FileScanHolder {
        private static final FileScanHolder INSTANCE = new FileScanHolder();

        private final HSCommonFileCacheManager manager = new HSCommonFileCacheManager();
        /**
         * A copy-on-write list, so a listener can add or remove itself from inside a callback
         * while a fan-out loop is still iterating.
         */
        private final List<FileScanListener> listeners = new CopyOnWriteArrayList<>();
        /**
         * Items reported by the current or last scan, kept for replay to joining listeners and
         * cleared only when a new scan starts.
         */
        private final List<HSCommonFileCache> found = new ArrayList<>();
        /**
         * Non-null while a scan runs; that is the test startScan uses to decide between joining
         * and starting.
         */
        private HSTask<HSCommonFileCache> task;

        private FileScanHolder() {
        }

        public static FileScanHolder getInstance() {
            return INSTANCE;
        }

        public void startScan(final List<String> rootPaths, BigFileCacheRegistry types, FileScanListener listener) {
            // When joining, the rootPaths and types of this call are ignored, and the results are
            // grouped by the roots of the running scan. The listener is called directly here, so
            // this path needs a non-null listener.
            if (task != null) {
                addListener(listener);
                listener.onScanStart();
                // The replay iterates over a copy because onProgress keeps appending to found.
                for (HSCommonFileCache file : new ArrayList<>(found)) {
                    listener.onFileFound(file);
                }
                return;
            }
            // The listener is registered before the scan starts so it also receives onStarted, and
            // the old results are cleared so joiners never get them replayed.
            addListener(listener);
            found.clear();
            // The size threshold handed to the SDK comes from the registry's minFileSize.
            task = manager.scan(rootPaths, types.minFileSize, new HSTask.Listener<HSCommonFileCache>() {
                @Override
                public void onStarted() {
                    for (FileScanListener l : listeners) {
                        l.onScanStart();
                    }
                }

                @Override
                public void onProgress(int processed, int total, HSCommonFileCache item) {
                    found.add(item);
                    for (FileScanListener l : listeners) {
                        l.onFileFound(item);
                    }
                }

                @Override
                public void onSucceeded(List<HSCommonFileCache> items, long totalSize) {
                    // The task is cleared before notifying, so a listener that calls startScan
                    // from onScanFinished starts a new scan instead of joining this finished one.
                    task = null;
                    Map<String, List<HSCommonFileCache>> results = new HashMap<>();
                    // Each root gets a list, empty if nothing matched, of the items whose v starts
                    // with it. An item can land under several roots: with roots "/a" and "/ab", an
                    // item whose v is "/ab/x" appears in both lists. Items that match no root are
                    // dropped.
                    for (String root : rootPaths) {
                        List<HSCommonFileCache> files = new ArrayList<>();
                        for (HSCommonFileCache item : items) {
                            if (item.v.startsWith(root)) {
                                files.add(item);
                            }
                        }
                        results.put(root, files);
                    }
                    for (FileScanListener l : listeners) {
                        l.onScanFinished(results);
                    }
                }

                @Override
                public void onFailed(int code, String message) {
                    // Listeners get no results on failure. found keeps its items until the next
                    // scan starts.
                    task = null;
                    for (FileScanListener l : listeners) {
                        l.onScanStop();
                    }
                }
            });
        }

        /**
         * Null and duplicate listeners are ignored, so a listener that registers twice is still
         * called once per event.
         */
        public void addListener(FileScanListener listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public void removeListener(FileScanListener listener) {
            listeners.remove(listener);
        }

        /** Deletes the files; the callback gets the deleted list at the end. */
        public void clean(List<HSCommonFileCache> files, final CleanCallback callback) {
            // The SDK is given a copy of the caller's list. The callback is invoked without a null
            // check, so it must be non-null.
            manager.clean(new ArrayList<>(files), new HSTask.Listener<HSCommonFileCache>() {
                @Override
                public void onStarted() {
                    callback.onStart();
                }

                @Override
                public void onProgress(int processed, int total, HSCommonFileCache item) {
                    // Only the counts are passed on; the item of each step is dropped.
                    callback.onProgress(processed, total);
                }

                @Override
                public void onSucceeded(List<HSCommonFileCache> items, long totalSize) {
                    callback.onComplete(items);
                }

                @Override
                public void onFailed(int code, String message) {
                    callback.onError(code, message);
                }
            });
        }
    }
}
