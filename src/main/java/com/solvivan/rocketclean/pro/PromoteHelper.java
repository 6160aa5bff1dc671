package com.solvivan.rocketclean.pro;

/**
 * The done-page helper under the name the promotions call it by (DonePageHelper holds the rest of
 * it): how many done-page interstitials have been shown.
 */
public final class PromoteHelper {
    private PromoteHelper() {
    }

    public static int getInterstitialShowCount() {
        return PreferenceStore.get(AppContext.getInstance(), "optimizer_done_page_interstitial_ad_info")
                .getInt("PREF_KEY_DONE_PAGE_INTERSTITIAL_AD_SHOW_COUNT", -1);
    }
}
