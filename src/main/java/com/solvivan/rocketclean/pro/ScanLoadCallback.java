/*
 * Takes the loader result for BoostScanActivity and starts everything that follows. With no apps
 * it forwards to BoostAnimationActivity and finishes. Otherwise it adds up the app sizes into the
 * activity, records the memory in use, starts the clean with a BoostCleanCallback and starts the
 * per-app list. It also runs the progress animator and, for a nonzero total, the size animator,
 * whose ScanEndListener ends the scan. A failed load goes straight to the closing fade.
 */
package com.solvivan.rocketclean.pro;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.tormerio.device.clean.memory.HSAppMemory;
import com.bridazo.test.view.CommonScanProgressBar;

import java.util.ArrayList;
import java.util.List;

final class ScanLoadCallback implements AppMemoryLoader.LoadCallback {
    final BoostScanActivity activity;

    ScanLoadCallback(BoostScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoaded(final List<HSAppMemory> list) {
        // Null and empty lists are treated the same way: there is nothing to scan, so it goes
        // straight to the result screen.
        if (list == null || list.size() == 0) {
            activity.startActivity(new Intent(activity, BoostAnimationActivity.class).putExtra("INTENT_EXTRA_KEY_ENTER_BOOST_RESULT_FROM_WHERE", 1));
            activity.overridePendingTransition(0, 0);

            activity.finish();
            return;
        }
        Analytics.logEvent("Power_Scan_Start");
        final List<String> names = new ArrayList<>();
        for (HSAppMemory appMemory : list) {
            // Adds onto cleanedSize rather than resetting it, so it relies on the activity's
            // starting value of 0.
            activity.cleanedSize = activity.cleanedSize + appMemory.getSize();
            names.add(appMemory.getPackageName());
        }
        activity.appCount = names.size();
        final long sizeBefore = activity.cleanedSize;

        // Memory in use is saved before clean is called, so BoostCleanCallback can compare against
        // it.
        BoostPrefs.setBeforeCleanedMemorySize(MemoryInfo.getTotalMemory() - MemoryInfo.getAvailableMemory());
        MemoryScanner.CleanManagerHolder.getInstance().clean(list, new BoostCleanCallback(activity, sizeBefore));

        activity.showScannedApp(names, 0);

        CommonScanProgressBar progressBar = (CommonScanProgressBar) activity.findViewById(R.id.s1);
        activity.progressAnimator = ValueAnimator.ofFloat(0, 100f);
        // Zero size means 640 ms per app over the whole list, to match showScannedApp showing
        // every app: 15 apps give 9600 ms.
        if (sizeBefore == 0) {
            activity.progressAnimator.setDuration(640L * list.size());
        } else {
            // Nonzero size is capped at 10 apps, to match the 10-app limit in showScannedApp: 15
            // apps give 6400 ms.
            activity.progressAnimator.setDuration(640L * Math.min(10, list.size() == 0 ? 5 : list.size()));
        }
        activity.progressAnimator.setInterpolator(new LinearInterpolator());
        activity.progressAnimator.addUpdateListener(new ProgressUpdateListener(activity, progressBar));
        activity.progressAnimator.start();

        if (sizeBefore != 0) {
            // Counts from 0 up to the total with LongEvaluator over the same duration as the
            // progress bar, so both finish together.
            activity.sizeAnimator = ValueAnimator.ofObject(new LongEvaluator(activity), 0L, sizeBefore);
            activity.sizeAnimator.setDuration(640L * Math.min(10, list.size() == 0 ? 5 : list.size()));
            activity.sizeAnimator.addUpdateListener(new SizeUpdateListener(activity));
            activity.sizeAnimator.addListener(new ScanEndListener(activity));
            activity.sizeAnimator.start();
        }
    }

    @Override
    public final void onLoadFailed() {
        // On failure no clean or app list runs; only the 400 ms fade and its FadeEndListener
        // follow.
        View pathView = activity.findViewById(R.id.rt);
        RelativeLayout progressLayout = (RelativeLayout) activity.findViewById(R.id.rz);
        CommonScanProgressBar progressBar = (CommonScanProgressBar) activity.findViewById(R.id.s1);
        activity.fadeAnimator = ValueAnimator.ofFloat(1f, 0f);
        activity.fadeAnimator.setDuration(400L);
        activity.fadeAnimator.addUpdateListener(new FadeUpdateListener(activity, pathView, progressLayout, progressBar));
        activity.fadeAnimator.addListener(new FadeEndListener(activity));
        activity.fadeAnimator.start();
    }
}
