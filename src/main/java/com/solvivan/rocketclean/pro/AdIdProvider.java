package com.solvivan.rocketclean.pro;

/**
 * Supplies the ad ids that CashCenterGameAds hands to GameLauncher.
 */
public interface AdIdProvider {
    /**
     * 配置“横幅 adId”
     *
     * @return the configuration
     */
    String bannerAdId();

    /**
     * 配置“插屏 adId”
     *
     * @return the configuration
     */
    String interstitialAdId();

    /**
     * 配置“激励视频 adId”
     *
     * @return the configuration
     */
    String rewardedAdId();
}
