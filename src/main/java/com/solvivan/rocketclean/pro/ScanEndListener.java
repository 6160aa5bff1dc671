/*
 * Ends the scan when the size animator finishes. It logs Power_Scan_End and starts a 400 ms fade
 * of the path view, the progress layout and the progress bar, and FadeEndListener continues from
 * there. ScanLoadCallback attaches this listener only when the total size is nonzero; for zero,
 * showScannedApp runs the same steps itself.
 */
package com.solvivan.rocketclean.pro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.RelativeLayout;

import com.bridazo.test.view.CommonScanProgressBar;

final class ScanEndListener extends AnimatorListenerAdapter {
    final BoostScanActivity activity;

    ScanEndListener(BoostScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // onDestroy removes this listener before cancelling the size animator, so a cancel does
        // not start the fade.
        Analytics.logEvent("Power_Scan_End");

        View pathView = activity.findViewById(R.id.rt);
        RelativeLayout progressLayout = (RelativeLayout) activity.findViewById(R.id.rz);
        CommonScanProgressBar progressBar = (CommonScanProgressBar) activity.findViewById(R.id.s1);
        // Stored on the activity so onDestroy can cancel it.
        activity.fadeAnimator = ValueAnimator.ofFloat(1f, 0f);
        activity.fadeAnimator.setDuration(400L);
        activity.fadeAnimator.addUpdateListener(new FadeUpdateListener(activity, pathView, progressLayout, progressBar));
        activity.fadeAnimator.addListener(new FadeEndListener(activity));
        activity.fadeAnimator.start();
    }
}
