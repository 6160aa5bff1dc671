/*
 * Drives one device-SDK app scan at a time through a lazily created singleton and passes each SDK
 * event on to every registered AppSizeListener: a start, one measurement per app, then either the
 * finished list or a stop on failure. The task field is both the running-scan flag and the guard
 * against overlapping scans.
 */
package com.solvivan.rocketclean.pro;

import com.tormerio.device.common.HSAppFilter;
import com.tormerio.device.common.HSAppInfo;
import com.tormerio.device.common.HSAppInfoManager;
import com.tormerio.device.common.HSTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The installed apps' storage sizes through the device SDK, largest first. One scan runs at a time;
 * callbacks come on the main thread to every added listener.
 */
public final class AppSizeScanner {

    public interface AppSizeListener {
        void onScanStart();

        void onAppSizeMeasured(int index, HSAppInfo appInfo);

        void onScanFinished(List<HSAppInfo> sizeList);

        void onScanStop();
    }

    public static final class AppSizeScannerHolder {
        private static AppSizeScannerHolder instance;

        /**
         * Copy-on-write, so a listener can remove itself inside a callback without disturbing the
         * loop that is calling it.
         */
        private final List<AppSizeListener> listeners = new CopyOnWriteArrayList<>();
        private HSTask<HSAppInfo> task;

        private AppSizeScannerHolder() {
        }

        public static synchronized AppSizeScannerHolder getInstance() {
            if (instance == null) {
                instance = new AppSizeScannerHolder();
            }
            return instance;
        }

        public void startScan(HSAppFilter filter) {
            // A call made while a scan is in progress is ignored, and so is its filter; listeners
            // added in the meantime still get the running scan's later events.
            if (task != null) {
                return;
            }
            task = new HSAppInfoManager(AppContext.get()).scan(filter, new HSTask.Listener<HSAppInfo>() {
                @Override
                public void onStarted() {
                    for (AppSizeListener l : listeners) {
                        l.onScanStart();
                    }
                }

                @Override
                public void onProgress(int processed, int total, HSAppInfo item) {
                    for (AppSizeListener l : listeners) {
                        // processed counts from 1, so the first app measured arrives as index 0.
                        l.onAppSizeMeasured(processed - 1, item);
                    }
                }

                @Override
                public void onSucceeded(List<HSAppInfo> items, long totalSize) {
                    // Cleared before listeners are told, so a listener may start a new scan from
                    // onScanFinished or onScanStop.
                    task = null;
                    for (AppSizeListener l : listeners) {
                        l.onScanFinished(items);
                    }
                }

                @Override
                public void onFailed(int code, String message) {
                    task = null;
                    for (AppSizeListener l : listeners) {
                        l.onScanStop();
                    }
                }
            });
        }

        public void addListener(AppSizeListener listener) {
            // Adding the same listener twice has no effect, so it is called only once per event.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public void removeListener(AppSizeListener listener) {
            listeners.remove(listener);
        }
    }
}
