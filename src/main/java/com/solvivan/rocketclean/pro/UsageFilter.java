package com.solvivan.rocketclean.pro;

import com.bridazo.test.module.whostealdata.AppBackgroundUsageInfo;
import com.tormerio.device.monitor.usage.HSAppMobileUsageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the apps that used mobile data in the background: every other app with traffic (this app
 * is the one in front while the figures are read).
 */
public final class UsageFilter {

    public static List<AppBackgroundUsageInfo> filterBackground(List<HSAppMobileUsageInfo> usageList) {
        List<AppBackgroundUsageInfo> result = new ArrayList<>();
        String self = AppContext.getContext().getPackageName();
        for (HSAppMobileUsageInfo usage : usageList) {
            long bytes = usage.getMobileRxBytes() + usage.getMobileTxBytes();
            if (bytes > 0 && !self.equals(usage.getPackageName())) {
                result.add(new AppBackgroundUsageInfo(usage.getPackageName(), bytes));
            }
        }
        return result;
    }
}
