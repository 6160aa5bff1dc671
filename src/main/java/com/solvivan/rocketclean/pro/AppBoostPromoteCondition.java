package com.solvivan.rocketclean.pro;

public final class AppBoostPromoteCondition implements BoostContentValidatorBase {
    @Override
    public final boolean isEligible(String entrance) {
        // Offered at most once: false once createContent has set the shown flag, and only while
        // the remote flag is on.
        return !PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_boost_content").getBoolean("PREF_KEY_APP_BOOST_CONTENT_HAS_SHOWN", false)
                && RemoteConfig2.getBoolean("topic-1533361549836-527", "if_appbooster_exchange_gamebooster", false);
    }

    @Override
    public final String getName() {
        return "AppBoostPromote";
    }

    @Override
    public final BoostContent createContent() {
        // The flag is set when the launcher is created, not when the page opens. Creating a
        // launcher alone uses up the single showing.
        PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_boost_content").putBoolean("PREF_KEY_APP_BOOST_CONTENT_HAS_SHOWN", true);
        return new AppBoostPromoteLauncher();

    }
}
