package com.solvivan.rocketclean.pro;

import android.view.View;

/**
 * Closes the recycle bin screen.
 */
final class RecycleBinActivity$BackClickListener implements View.OnClickListener {
    final RecycleBinActivity activity;

    RecycleBinActivity$BackClickListener(final RecycleBinActivity recycleBinActivity) {
        activity = recycleBinActivity;
    }

    @Override
    public final void onClick(final View v) {
        activity.finish();
    }
}
