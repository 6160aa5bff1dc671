/*
 * Finishes the promo screen on click, with the default transition, logging nothing and leaving the
 * launching activity open.
 */
package com.solvivan.rocketclean.pro;

import android.view.View;

final class BoostPromoteCloseListener implements View.OnClickListener{
    final BoostPromoteActivity activity;

    BoostPromoteCloseListener(BoostPromoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
