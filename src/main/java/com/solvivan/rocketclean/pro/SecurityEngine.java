/*
 * Wraps the SDK's HSSecurityManager behind static calls and one shared holder. A scan goes through
 * run, which picks a file or app scan by type, wraps the caller's task listener and records the
 * running task in the holder's list until it succeeds or fails, so that cancel can stop it. scan
 * reports through registered SecurityScanListeners that can be detached mid-run; start reports to
 * a ScanCallback with engine info instead of the found items.
 */
package com.solvivan.rocketclean.pro;

import com.tormerio.device.clean.security.HSSecurityEngineInfo;
import com.tormerio.device.clean.security.HSSecurityInfo;
import com.tormerio.device.clean.security.HSSecurityManager;
import com.tormerio.device.common.HSAppFilter;
import com.tormerio.device.common.HSTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's front to the device SDK security engine: scan type 1 checks the installed apps the
 * filter lets through, type 2 the APK files on storage; checkUpdate asks the engine for its
 * signature list version. Callbacks come on the main thread.
 */
public final class SecurityEngine {
    /**
     * run treats 2 as a file scan and any other value, this one included, as an app scan.
     */
    public static final int SCAN_TYPE_APP = 1;
    public static final int SCAN_TYPE_FILE = 2;

    /**
     * The single holder; both getInstance and get hand back this same object.
     */
    public static final SecurityScannerHolder scannerHolder = new SecurityScannerHolder();

    public interface SecurityScanListener {
        void onProgress(int progress);

        void onAppInfo(int processCount, HSSecurityInfo info);

        void onFinished(List<HSSecurityInfo> securityInfoList);

        void onError(int errorCode, String errorMessage);
    }

    public interface ScanCallback {
        void onProgress(int progress);

        void onScanResult(HSSecurityEngineInfo result);

        void onScanFailed(int errCode, String message);
    }

    public interface UpdateCallback {
        void onUpdateInfo(HSSecurityEngineInfo info);

        void onUpdateFailed(int code, String msg);
    }

    private SecurityEngine() {
    }

    /**
     * A new manager on each call, built on the application context, so nothing carries over
     * between calls.
     */
    static HSSecurityManager manager() {
        return new HSSecurityManager(AppContext.getContext());
    }

    /**
     * Forwards the engine's success or failure to the callback unchanged.
     */
    public static void checkUpdate(final UpdateCallback callback) {
        manager().checkUpdate(new HSSecurityManager.UpdateListener() {
            @Override
            public void onSucceeded(HSSecurityEngineInfo info) {
                callback.onUpdateInfo(info);
            }

            @Override
            public void onFailed(int code, String message) {
                callback.onUpdateFailed(code, message);
            }
        });
    }

    /** Holds the one scanner; a cancel stops every scan it runs (failure code 1). */
    public static final class SecurityScannerHolder {
        /**
         * Used only by app scans; the default filter stays until init replaces it.
         */
        private HSAppFilter filter = new HSAppFilter();
        /**
         * A listener is called only while it is in this set, so removeListener silences it for the
         * rest of the scan.
         */
        private final Set<SecurityScanListener> listeners = new HashSet<>();
        /**
         * Tasks still running; run adds and its wrapper removes them, and cancel stops whatever is
         * left.
         */
        private final List<HSTask<HSSecurityInfo>> tasks = new ArrayList<>();

        public static SecurityScannerHolder getInstance() {
            return scannerHolder;
        }

        public SecurityScannerHolder get() {
            return this;
        }

        public void init(HSAppFilter appFilter) {
            filter = appFilter;
        }

        /**
         * Progress is turned into a percentage with integer division: 30 of 120 processed gives
         * 25.
         */
        public void scan(int type, final SecurityScanListener listener) {
            listeners.add(listener);
            run(type, new HSTask.Listener<HSSecurityInfo>() {
                @Override
                public void onStarted() {
                }

                @Override
                public void onProgress(int processed, int total, HSSecurityInfo item) {
                    if (listeners.contains(listener)) {
                        listener.onProgress(processed * 100 / total);
                        listener.onAppInfo(processed, item);
                    }
                }

                @Override
                public void onSucceeded(List<HSSecurityInfo> items, long totalSize) {
                    // remove returns true only while the listener is still registered, so finish
                    // or error reaches it at most once and never after removeListener.
                    if (listeners.remove(listener)) {
                        listener.onFinished(items);
                    }
                }

                @Override
                public void onFailed(int code, String message) {
                    if (listeners.remove(listener)) {
                        listener.onError(code, message);
                    }
                }
            });
        }

        public void removeListener(SecurityScanListener listener) {
            listeners.remove(listener);
        }

        /**
         * Unlike scan, the callback is never registered or removed and always hears every event;
         * success reports a fresh manager's engine info, not the items found.
         */
        public void start(int type, final ScanCallback callback) {
            run(type, new HSTask.Listener<HSSecurityInfo>() {
                @Override
                public void onStarted() {
                }

                @Override
                public void onProgress(int processed, int total, HSSecurityInfo item) {
                    callback.onProgress(processed * 100 / total);
                }

                @Override
                public void onSucceeded(List<HSSecurityInfo> items, long totalSize) {
                    callback.onScanResult(manager().getEngineInfo());
                }

                @Override
                public void onFailed(int code, String message) {
                    callback.onScanFailed(code, message);
                }
            });
        }

        public void cancel() {
            // Loops over a copy because each task's failure callback removes it from tasks, which
            // would change the list mid-loop if cancel reports at once.
            for (HSTask<HSSecurityInfo> task : new ArrayList<>(tasks)) {
                task.cancel();
            }
            tasks.clear();
        }

        private void run(int type, final HSTask.Listener<HSSecurityInfo> listener) {
            // One-element array so the anonymous wrapper can set it; it records a task that
            // finished before scanFiles or scanApps returned.
            final boolean[] done = new boolean[1];
            // The wrapper exists before the task does, so the task is put here afterwards;
            // removeAll(self) simply finds nothing if the task was never added.
            final List<HSTask<HSSecurityInfo>> self = new ArrayList<>(1);
            HSTask.Listener<HSSecurityInfo> wrapper = new HSTask.Listener<HSSecurityInfo>() {
                @Override
                public void onStarted() {
                    listener.onStarted();
                }

                @Override
                public void onProgress(int processed, int total, HSSecurityInfo item) {
                    listener.onProgress(processed, total, item);
                }

                @Override
                public void onSucceeded(List<HSSecurityInfo> items, long totalSize) {
                    done[0] = true;
                    tasks.removeAll(self);
                    listener.onSucceeded(items, totalSize);
                }

                @Override
                public void onFailed(int code, String message) {
                    done[0] = true;
                    tasks.removeAll(self);
                    listener.onFailed(code, message);
                }
            };
            // File scans pass null and ignore the filter; any other type scans the apps the filter
            // admits.
            HSTask<HSSecurityInfo> task = type == SCAN_TYPE_FILE
                    ? manager().scanFiles(null, wrapper) : manager().scanApps(filter, wrapper);
            self.add(task);
            // A task that already finished is left out, since its wrapper's removal ran before it
            // could be added and would otherwise stay in the list.
            if (!done[0]) {
                tasks.add(task);
            }
        }
    }
}
