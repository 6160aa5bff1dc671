package com.solvivan.rocketclean.pro;

import android.view.View;

/**
 * Toolbar up arrow. It finishes at once, with no next page and no result dialog.
 */
final class BackClickListener implements View.OnClickListener {
    final BoostAnimationActivity activity;

    BackClickListener(BoostAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
