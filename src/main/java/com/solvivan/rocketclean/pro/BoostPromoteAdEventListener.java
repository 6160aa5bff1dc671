/*
 * Reports the expanded ad's shown and clicked events to two analytics trackers and tags each event
 * with the boost content. It is attached to the ad view only after the promo card's expansion
 * animation ends.
 */
package com.solvivan.rocketclean.pro;

final class BoostPromoteAdEventListener implements ExpressAdView.ExpressAdViewListener {
    final BoostPromoteActivity activity;

    BoostPromoteAdEventListener(BoostPromoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdShown() {
        Analytics.logEvent("MainBackLauncher_PromoteContentAD_Viewed", new String[]{"WhichContent", "boost"});
        TopicTracker.logEvent("topic-1539263082989-739", "mainbacklauncher_promotecontentad_viewed");
    }

    @Override
    public final void onAdClicked() {
        Analytics.logEvent("MainBackLauncher_PromoteContentAD_Clicked", new String[]{"WhichContent", "boost"});
        TopicTracker.logEvent("topic-1539263082989-739", "mainbacklauncher_promotecontentad_clicked");
    }
}
