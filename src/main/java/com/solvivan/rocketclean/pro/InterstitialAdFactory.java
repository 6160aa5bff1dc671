package com.solvivan.rocketclean.pro;

import android.app.Activity;

import java.util.List;

/**
 * The done page's interstitial: one fetched ahead for the DonePage placement, or null when none is
 * ready or the app is ad-free.
 */
public final class InterstitialAdFactory {
    private InterstitialAdFactory() {
    }

    public static InterstitialAd create(Activity activity, String entrance, String contentType, String origin) {
        AdConfig.refresh();
        if (AdConfig.isDisabled()) {
            return null;
        }
        List<InterstitialAd> ads = DonePageAdLoader.getAds("DonePage");
        if (ads.isEmpty()) {
            EventLogger.logEventWithParams("DonePage_InterstitialAd_NotReady", "Entrance", entrance, "Content", contentType, "Origin", origin);
            return null;
        }
        return ads.get(0);
    }
}
