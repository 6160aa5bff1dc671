/*
 * Offers the free trial full screen at app launch, but only after the done-back promotion has
 * already run. shouldShow combines the flag written by FreeTrialBackPromote with its own throttle
 * in the "optimizer_remove_ads" store: the time of the last full-screen promotion and a count.
 * show2 opens FreeTrialActivity with a launch marker.
 */
package com.solvivan.rocketclean.pro;

import android.content.Intent;

public final class FreeTrialFullScreenPromote implements AppLaunchContent {
    @Override
    public final boolean shouldShow() {
        PreferenceStore store = PreferenceStore.open(AppContext.getContext(), "optimizer_remove_ads");
        boolean isStartFullShow = false;
        AdConfig.getInstance();
        if (!AdConfig.isVip()) {
            AdConfig.getInstance();
            // The window is 43,200,000 ms (12 hours). A count of at most 3 allows four showings,
            // at counts 0 through 3. Both remote keys default to "2", so without remote values
            // this never passes, which is the opposite of FreeTrialPushPromotion, which needs "2".
            if (!AdConfig.isSubscribed() && PreferenceStore.open(AppContext.getContext(), "optimizer_free_trial_done_back_promote").getBoolean("PREF_KEY_IS_FREE_TRIAL_DONE_BACK_PROMOTE", false)
                    && System.currentTimeMillis() - store.getLong("PREF_KEY_LAST_FULL_SCREEN_PROMOTE_TIME") > 43200000L
                    && store.getInt("PREF_KEY_HAVE_FULL_PROMOTE_COUNT", 0) <= 3
                    && (RemoteConfig2.getString("topic-1535767998335-636", "iap_secondday_promotion", "2").equals("1") || RemoteConfig2.getString("topic-1535767998335-636", "iap_thirdday_promotion", "2").equals("1"))) {
                AdConfig.getInstance();
                if (AdConfig.isPromoteAllowed()) {
                    AdConfig.getInstance();
                    if (AdConfig.isPromoteWindowOpen()) {
                        isStartFullShow = true;
                    }
                }
            }
        }

        return isStartFullShow;
    }

    @Override
    public final String getName() {
        return "PromoteFreeTrial";
    }

    @Override
    public final void show2(BaseActivity activity) {
        Intent intent = new Intent(activity, FreeTrialActivity.class);
        // Lets FreeTrialActivity tell a launch-time open from a done-back one.
        intent.putExtra("INTENT_EXTRA_FROM_APP_LAUNCH", true);
        activity.startActivity(intent);
    }
}
