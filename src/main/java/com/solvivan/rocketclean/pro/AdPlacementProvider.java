/*
 * Supplies the interstitial, rewarded and banner ad ids through AdIdProvider, each read from its
 * own key under one shared remote-config path whenever its getter is called.
 */
package com.solvivan.rocketclean.pro;

final class AdPlacementProvider implements AdIdProvider {
    @Override
    public String interstitialAdId() {
        return RemoteConfig.getString("Application", "Modules", "H5Games", "CashAdPlacement", "InterstitialAd");
    }

    @Override
    public String rewardedAdId() {
        return RemoteConfig.getString("Application", "Modules", "H5Games", "CashAdPlacement", "RewardAd");
    }

    @Override
    public String bannerAdId() {
        return RemoteConfig.getString("Application", "Modules", "H5Games", "CashAdPlacement", "BannerAd");
    }
}
