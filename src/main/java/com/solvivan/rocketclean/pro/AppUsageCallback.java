/*
 * Receives an app-usage load result and stores the number of loaded apps in the runningAppCount of
 * the ThresholdConfig it was built with; errors are ignored.
 */
package com.solvivan.rocketclean.pro;

import com.tormerio.device.common.HSAppUsageInfo;

import java.util.List;

final class AppUsageCallback implements AppUsageApi.AppUsageListener {
    final ThresholdConfig thresholdConfig;

    AppUsageCallback(ThresholdConfig thresholdConfig) {
        this.thresholdConfig = thresholdConfig;
    }

    @Override
    public void onAppsLoaded(List<HSAppUsageInfo> hsAppUsageInfoList) {
        thresholdConfig.runningAppCount = hsAppUsageInfoList.size();
    }

    @Override
    public void onError(int i, String s) {

    }
}
