package com.tormerio.device.common;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's device SDK app usage loader: the installed apps the filter lets through
 * that UsageStatsManager reports in the foreground during the last day (none without the usage
 * access permission). Listeners are called on the main thread.
 */
public class HSAppUsageManager {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private final Context context;

    public HSAppUsageManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public HSTask<HSAppUsageInfo> load(final HSAppFilter filter, HSTask.Listener<HSAppUsageInfo> listener) {
        return new HSTask<HSAppUsageInfo>() {
            @Override
            protected List<HSAppUsageInfo> items() {
                long now = System.currentTimeMillis();
                UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
                Map<String, UsageStats> stats = new HashMap<>();
                List<UsageStats> list = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - DAY_MS, now);
                if (list != null) {
                    for (UsageStats s : list) {
                        UsageStats old = stats.get(s.getPackageName());
                        if (s.getTotalTimeInForeground() > 0 && (old == null || s.getLastTimeUsed() > old.getLastTimeUsed())) {
                            stats.put(s.getPackageName(), s);
                        }
                    }
                }
                HSAppFilter appFilter = filter != null ? filter : new HSAppFilter();
                List<HSAppUsageInfo> result = new ArrayList<>();
                for (UsageStats s : stats.values()) {
                    try {
                        ApplicationInfo app = context.getPackageManager().getApplicationInfo(s.getPackageName(), 0);
                        if (appFilter.accept(context, app)) {
                            result.add(new HSAppUsageInfo(s.getPackageName()));
                        }
                    } catch (PackageManager.NameNotFoundException ignored) {
                        // uninstalled since it was used
                    }
                }
                return result;
            }

            @Override
            protected long sizeOf(HSAppUsageInfo item) {
                return 0;
            }
        }.start(listener);
    }
}
