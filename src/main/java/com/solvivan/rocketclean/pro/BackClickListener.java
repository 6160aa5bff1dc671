package com.solvivan.rocketclean.pro;

import android.app.Activity;
import android.view.View;

/**
 * Toolbar up arrow. On the result screen it finishes at once, with no next page and no result
 * dialog; on the scan screen onDestroy then stops the animations.
 */
final class BackClickListener implements View.OnClickListener {
    final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
