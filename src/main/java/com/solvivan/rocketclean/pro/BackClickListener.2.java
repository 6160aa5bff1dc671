package com.solvivan.rocketclean.pro;

import android.view.View;

/**
 * Toolbar navigation closes the scan screen. onDestroy then stops the animations.
 */
final class BackClickListener implements View.OnClickListener {
    final BoostScanActivity activity;

    BackClickListener(BoostScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
