package com.solvivan.rocketclean.pro;

/**
 * An AppLovin rewarded video, shown and released through ApplovinRewardedVideoManager under its
 * slot's first placement id.
 */
public final class ApplovinRewardedVideoAd extends RewardedVideoAdTask {

    public ApplovinRewardedVideoAd(AdSlot slot) {
        super(slot);
    }

    @Override
    public void show() {
        ApplovinRewardedVideoManager.getInstance().showAd(adSlot.placementIds[0], this);
    }

    @Override
    protected void onRelease() {
        ApplovinRewardedVideoManager.getInstance().releaseAd(adSlot.placementIds[0], this);
    }
}
