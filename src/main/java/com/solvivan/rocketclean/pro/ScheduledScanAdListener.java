/*
 * Logs two analytics events when the scheduled-scan ad card is shown and two more when it is
 * clicked; it changes nothing on screen.
 */
package com.solvivan.rocketclean.pro;

final class ScheduledScanAdListener implements AdCardView.ExpressAdViewListener {
    final ScheduledScanActivity activity;

    ScheduledScanAdListener(ScheduledScanActivity scheduledScanActivity) {
        this.activity = scheduledScanActivity;
    }

    @Override
    public final void onAdShown() {
        Analytics.logEvent("ScheduledScan_Ad_Viewed");
        Analytics.logEvent("Scheduled_AD_Show");
    }

    @Override
    public final void onAdClicked() {
        Analytics.logEvent("ScheduledScan_Ad_Clicked");
        Analytics.logEvent("Scheduled_AD_Click");
    }
}
