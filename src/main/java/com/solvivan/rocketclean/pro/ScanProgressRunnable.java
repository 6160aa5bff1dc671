/*
 * Advances the scheduled-scan screen by one percent per run and reschedules itself on the
 * activity's handler. It keeps no state of its own, because scanProgress and threatCount live on
 * the activity. The bar is timed rather than fed by the scan, so the result shown at 100 uses
 * whatever threatCount holds at that moment. At 100 it enables the bar as the done button and
 * shows either the danger or the safe result.
 */
package com.solvivan.rocketclean.pro;

import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

final class ScanProgressRunnable implements Runnable {
    final ScheduledScanActivity activity;
    final ProgressBar progressBar;

    ScanProgressRunnable(ScheduledScanActivity scheduledScanActivity, ProgressBar progressBar) {
        activity = scheduledScanActivity;
        this.progressBar = progressBar;
    }

    @Override
    public final void run() {
        activity.scanProgress++;
        int threatNum = activity.threatCount;
        ProgressBar progressBar = this.progressBar;
        // The animated setProgress(int, boolean) exists only from API 24.
        if (Build.VERSION.SDK_INT < 24) {
            progressBar.setProgress(activity.scanProgress);
        } else {
            progressBar.setProgress(activity.scanProgress, true);
        }

        if (activity.scanProgress < 100) {
            activity.statusText.setText(activity.getString(R.string.akz, activity.scanProgress));
        } else {
            this.progressBar.setClickable(true);
            activity.findViewById(R.id.bfe).setVisibility(View.GONE);
            if (threatNum > 0) {
                activity.findViewById(R.id.b1s).setVisibility(View.VISIBLE);
                SpannableString span = new SpannableString(activity.getResources().getQuantityString(R.plurals.a9, threatNum, threatNum));
                // Colors the leading characters that cover the count's digits; for example, 12
                // threats colors characters 0 to 2. This relies on the plural text starting with
                // the number.
                span.setSpan(new ForegroundColorSpan(ColorUtils.getColor(activity, R.color.hz)), 0, Integer.toString(threatNum).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ((TextView) activity.findViewById(R.id.b1r)).setText(span);
                activity.statusText.setText(activity.getString(R.string.aek));
                Analytics.logEvent("Scheduled_Scan_Finish", new String[]{"Result", "danger"});
            } else {
                activity.findViewById(R.id.bex).setVisibility(View.VISIBLE);
                activity.statusText.setText(activity.getString(R.string.ad9));
                Analytics.logEvent("Scheduled_Scan_Finish", new String[]{"Result", "safe"});
            }
        }

        // Progress 1-30 and 71-99 wait 75 ms, 31-70 wait 37 ms, and 100 stops. With the 100 ms
        // first post, a full run takes about 100 + 30×75 + 40×37 + 29×75 = 6005 ms.
        if (activity.scanProgress > 70) {
            if (activity.scanProgress < 100) {
                activity.handler.postDelayed(this, 75L);
            }
        } else if (activity.scanProgress > 30) {
            activity.handler.postDelayed(this, 37L);
        } else {
            activity.handler.postDelayed(this, 75L);
        }
    }
}
