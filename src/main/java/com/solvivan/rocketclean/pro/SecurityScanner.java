package com.solvivan.rocketclean.pro;

import com.tormerio.device.clean.security.HSSecurityInfo;
import com.tormerio.device.clean.security.HSSecurityManager;
import com.tormerio.device.common.HSAppFilter;
import com.tormerio.device.common.HSTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Scan front for the security pages: one engine scan per type (1 apps, 2 APK files) whose
 * start, progress, result and error go to every listener added for that type.
 */
public final class SecurityScanner {

    public interface SecurityScanListener {
        void onScanStart(int count);

        void onScanProgress(int scanned, HSSecurityInfo info);

        void onScanCompleted(List<HSSecurityInfo> results);

        void onScanError(int errorCode, String detail);
    }

    private SecurityScanner() {
    }

    public static final class SecurityScannerHolder {
        private static final SecurityScannerHolder INSTANCE = new SecurityScannerHolder();
        private final Map<SecurityScanListener, Integer> listeners = new HashMap<>();
        private final Set<Integer> running = new HashSet<>();
        private HSAppFilter filter = new HSAppFilter();

        public static SecurityScannerHolder getInstance() {
            return INSTANCE;
        }

        /** Starts an app scan over the apps the request lets through. */
        public void startScan(HSAppFilter request) {
            filter = request;
            scan(SecurityEngine.SCAN_TYPE_APP);
        }

        public void startScan(int type, SecurityScanListener listener) {
            addScanListener(type, listener);
            if (!running.contains(type)) {
                scan(type);
            }
        }

        public void addScanListener(int type, SecurityScanListener listener) {
            listeners.put(listener, type);
        }

        public void removeScanListener(SecurityScanListener listener) {
            listeners.remove(listener);
        }

        public void removeListener(SecurityScanListener listener) {
            removeScanListener(listener);
        }

        private List<SecurityScanListener> listenersOf(int type) {
            List<SecurityScanListener> result = new ArrayList<>();
            for (Map.Entry<SecurityScanListener, Integer> entry : listeners.entrySet()) {
                if (entry.getValue() == type) {
                    result.add(entry.getKey());
                }
            }
            return result;
        }

        private void scan(final int type) {
            running.add(type);
            HSTask.Listener<HSSecurityInfo> dispatcher = new HSTask.Listener<HSSecurityInfo>() {
                @Override
                public void onStarted() {
                }

                @Override
                public void onProgress(int processed, int total, HSSecurityInfo item) {
                    for (SecurityScanListener listener : listenersOf(type)) {
                        if (processed == 1) {
                            listener.onScanStart(total);
                        }
                        listener.onScanProgress(processed, item);
                    }
                }

                @Override
                public void onSucceeded(List<HSSecurityInfo> items, long totalSize) {
                    running.remove(type);
                    for (SecurityScanListener listener : listenersOf(type)) {
                        listener.onScanCompleted(items);
                    }
                }

                @Override
                public void onFailed(int code, String message) {
                    running.remove(type);
                    for (SecurityScanListener listener : listenersOf(type)) {
                        listener.onScanError(code, message);
                    }
                }
            };
            HSSecurityManager manager = SecurityEngine.manager();
            if (type == SecurityEngine.SCAN_TYPE_FILE) {
                manager.scanFiles(null, dispatcher);
            } else {
                manager.scanApps(filter, dispatcher);
            }
        }
    }
}
