/*
 * Decides whether to open FreeTrialActivity when the user returns from a done page, and records
 * that it did. matches checks remote config, subscription state, the interstitial show count and a
 * one-time flag in the "optimizer_free_trial_done_back_promote" store. display starts the activity
 * and sets that flag plus a timestamp. FreeTrialFullScreenPromote and FreeTrialPushPromotion read
 * both values, so neither can pass until display has run once.
 */
package com.solvivan.rocketclean.pro;

import android.content.Intent;

public final class FreeTrialBackPromote implements DoneBackMainContent {

    @Override
    public final String getName() {
        return "PromoteFreeTrial";
    }

    @Override
    public final boolean matches(String scene) {
        // A remote value of "1" (also the default) needs at least one interstitial shown; any
        // other value needs at least two.
        int threshold = RemoteConfig2.getString("topic-1535767998335-636", "iap_firstday_promotiontime", "1").equals("1") ? 1 : 2;
        AdConfig.getInstance();
        if (!AdConfig.isVip()) {
            AdConfig.getInstance();
            // Once display has set the flag, this check always fails, so the promotion appears at
            // most once per stored preferences.
            if (!AdConfig.isSubscribed() && DonePageHelper.getInterstitialShowCount() >= threshold && RemoteConfig2.getBoolean("topic-1535767998335-636", "iap_test_ifopen", false)
                    && !PreferenceStore.open(AppContext.getContext(), "optimizer_free_trial_done_back_promote").getBoolean("PREF_KEY_IS_FREE_TRIAL_DONE_BACK_PROMOTE", false)) {
                AdConfig.getInstance();
                if (AdConfig.isPromoteAllowed()) {
                    AdConfig.getInstance();
                    if (AdConfig.isPromoteWindowOpen()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public final void display(BaseActivity activity) {
        Intent intent = new Intent(activity, FreeTrialActivity.class);
        activity.startActivity(intent);
        PreferenceStore store = PreferenceStore.open(AppContext.getContext(), "optimizer_free_trial_done_back_promote");
        // Only the first display writes the timestamp, so later displays cannot push back the
        // 12-hour wait in FreeTrialPushPromotion.checkEligibility.
        if (!store.getBoolean("PREF_KEY_IS_FREE_TRIAL_DONE_BACK_PROMOTE", false)) {
            store.putBoolean("PREF_KEY_IS_FREE_TRIAL_DONE_BACK_PROMOTE", true);
            store.putLong("PREF_KEY_FREE_TRIAL_BACK_MAIN_PROMOTE_TIME", System.currentTimeMillis());
        }

    }

}
