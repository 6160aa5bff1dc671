/*
 * Handles the promo's main action: logs the click, starts a boost through the CPU promote manager,
 * closes the promo screen with no transition, then logs a second event.
 */
package com.solvivan.rocketclean.pro;

import android.view.View;

final class BoostPromoteDoneListener implements View.OnClickListener{
    final BoostPromoteActivity activity;

    BoostPromoteDoneListener(BoostPromoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Analytics.logEvent("Content_Clicked", new String[]{"Placement_Content", "MainBackLauncher_" + "BoostPromote"});
        CpuPromoteManager.startBoost(activity);
        activity.finish();
        activity.overridePendingTransition(0, 0);
        TopicTracker.logEvent("topic-1539263082989-739", "mainbacklauncher_promotecontent_done_clicked");
    }
}
