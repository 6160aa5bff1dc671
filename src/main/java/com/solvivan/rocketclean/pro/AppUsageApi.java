package com.solvivan.rocketclean.pro;

import com.tormerio.device.common.HSTask;
import com.tormerio.device.monitor.usage.HSAppMobileUsageInfo;
import com.tormerio.device.monitor.usage.HSAppMobileUsageManager;

import java.util.Calendar;
import java.util.List;

/**
 * Mobile data each installed app used today, as the Tools tab's data-thieves tip reads it.
 */
public final class AppUsageApi {

    /** Told on the main thread. */
    public interface UsageCallback {
        void onUsageLoaded(List<HSAppMobileUsageInfo> usageList);

        void onUsageFailed();
    }

    public static final class AppUsageManager {
        private static final AppUsageManager INSTANCE = new AppUsageManager();

        public static AppUsageManager getInstance() {
            return INSTANCE;
        }

        public void fetch(final UsageCallback callback) {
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
                            callback.onUsageLoaded(items);
                        }

                        @Override
                        public void onFailed(int code, String message) {
                            callback.onUsageFailed();
                        }
                    });
        }
    }
}
