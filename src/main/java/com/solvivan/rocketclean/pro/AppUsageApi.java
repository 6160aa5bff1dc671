/*
 * Wraps two device-SDK loaders behind one shared instance: fetch reports today's per-app mobile
 * data use, and loadApps reports app usage through the filter that setRequest stored last. Both
 * ignore the SDK's start and progress events and pass on only the final list or the failure. Each
 * call builds a new SDK manager, so calls share no loader object.
 */
package com.solvivan.rocketclean.pro;

import com.tormerio.device.common.HSAppFilter;
import com.tormerio.device.common.HSAppUsageInfo;
import com.tormerio.device.common.HSAppUsageManager;
import com.tormerio.device.common.HSTask;
import com.tormerio.device.monitor.usage.HSAppMobileUsageInfo;
import com.tormerio.device.monitor.usage.HSAppMobileUsageManager;

import java.util.Calendar;
import java.util.List;

/**
 * Mobile data each installed app used today, as the Tools tab's data-thieves tip reads it, and the
 * apps in use, as the toggle bar counts them.
 */
public final class AppUsageApi {

    /** Told on the main thread. */
    public interface UsageCallback {
        void onUsageLoaded(List<HSAppMobileUsageInfo> usageList);

        void onUsageFailed();
    }

    /** Told on the main thread. */
    public interface AppUsageListener {
        void onAppsLoaded(List<HSAppUsageInfo> apps);

        void onError(int code, String message);
    }

    public static final class AppUsageManager {
        private static final AppUsageManager INSTANCE = new AppUsageManager();
        /**
         * Shared by every caller of the singleton and null until setRequest is first called;
         * loadApps passes it on as it is.
         */
        private HSAppFilter request;

        public static AppUsageManager getInstance() {
            return INSTANCE;
        }

        public void fetch(final UsageCallback callback) {
            // Resetting hour, minute, second and millisecond gives midnight in local time, e.g.
            // 14:35:20 on a day becomes 00:00:00.000 of that day, the start time passed to load.
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            new HSAppMobileUsageManager(AppContext.getContext()).load(null, today.getTimeInMillis(),
                    new HSTask.Listener<HSAppMobileUsageInfo>() {
                        @Override
                        public void onStarted() {
                        }

                        @Override
                        public void onProgress(int processed, int total, HSAppMobileUsageInfo item) {
                        }

                        @Override
                        public void onSucceeded(List<HSAppMobileUsageInfo> items, long totalSize) {
                            // totalSize is dropped; callers get only the items.
                            callback.onUsageLoaded(items);
                        }

                        @Override
                        public void onFailed(int code, String message) {
                            // The error code and message are not passed on, so UsageCallback only
                            // learns that the load failed.
                            callback.onUsageFailed();
                        }
                    });
        }
    
        /** The filter the next loadApps applies. */
        public void setRequest(HSAppFilter filter) {
            request = filter;
        }

        /** Loads the apps used in the foreground during the last day that the request lets through. */
        public void loadApps(final AppUsageListener listener) {
            // The filter is read when the call is made, so a later setRequest does not change a
            // load that has already started.
            new HSAppUsageManager(AppContext.getContext()).load(request, new HSTask.Listener<HSAppUsageInfo>() {
                @Override
                public void onStarted() {
                }

                @Override
                public void onProgress(int processed, int total, HSAppUsageInfo item) {
                }

                @Override
                public void onSucceeded(List<HSAppUsageInfo> items, long totalSize) {
                    listener.onAppsLoaded(items);
                }

                @Override
                public void onFailed(int code, String message) {
                    // Unlike fetch, loadApps forwards the SDK's code and message unchanged.
                    listener.onError(code, message);
                }
            });
        }
    }
}
