/*
 * Passes the ad load result to the promo activity. Success marks the ad as loaded and asks the
 * activity to expand; failure does nothing, so the card stays collapsed.
 */
package com.solvivan.rocketclean.pro;

final class BoostPromoteAdLoadListener implements AdObject.AdLoadListener{
    final BoostPromoteActivity activity;

    BoostPromoteAdLoadListener(BoostPromoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdLoaded(AdObject adObject) {
        activity.adLoaded = true;
        activity.animateContentHeight();
    }

    @Override
    public final void onAdFailed(AdObject adObject, AdError3 adError) {
    }
}
