package com.tormerio.device.monitor.usage;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;

import com.tormerio.device.common.HSAppFilter;
import com.tormerio.device.common.HSTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's device SDK mobile data monitor: per installed app (as the filter lets
 * through), the mobile data NetworkStatsManager reports since the given time; the total is the
 * bytes received. Fails when the system refuses the query (no usage access). Listeners are called
 * on the main thread.
 */
public class HSAppMobileUsageManager {
    private final Context context;

    public HSAppMobileUsageManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public HSTask<HSAppMobileUsageInfo> load(final HSAppFilter filter, final long sinceMillis,
                                             HSTask.Listener<HSAppMobileUsageInfo> listener) {
        return new HSTask<HSAppMobileUsageInfo>() {
            @Override
            protected List<HSAppMobileUsageInfo> items() throws Exception {
                NetworkStatsManager nsm = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
                if (nsm == null) {
                    throw new IllegalStateException("No network stats service");
                }
                Map<Integer, long[]> byUid = new HashMap<>();
                NetworkStats stats = nsm.querySummary(ConnectivityManager.TYPE_MOBILE, null, sinceMillis, System.currentTimeMillis());
                NetworkStats.Bucket bucket = new NetworkStats.Bucket();
                while (stats.hasNextBucket() && stats.getNextBucket(bucket)) {
                    long[] bytes = byUid.get(bucket.getUid());
                    if (bytes == null) {
                        bytes = new long[2];
                        byUid.put(bucket.getUid(), bytes);
                    }
                    bytes[0] += bucket.getRxBytes();
                    bytes[1] += bucket.getTxBytes();
                }
                stats.close();
                HSAppFilter appFilter = filter != null ? filter : new HSAppFilter();
                List<HSAppMobileUsageInfo> result = new ArrayList<>();
                for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
                    long[] bytes = byUid.get(app.uid);
                    if (bytes != null && appFilter.accept(context, app)) {
                        result.add(new HSAppMobileUsageInfo(app.packageName, bytes[0], bytes[1]));
                    }
                }
                return result;
            }

            @Override
            protected long sizeOf(HSAppMobileUsageInfo item) {
                return item.getMobileRxBytes();
            }
        }.start(listener);
    }
}
