package com.solvivan.rocketclean.pro;

import net.vallara.ads.adadapter.UnityAdapterCommon.AcbUnityManager;

/**
 * A Unity rewarded video, shown and released through AcbUnityManager under its placement id.
 */
public final class UnityRewardedVideoAd extends RewardedVideoAdTask {
    public UnityRewardedVideoAd(AdSlot slot) {
        super(slot);
    }

    @Override
    public void show() {
        AcbUnityManager.getInstance().showAd(adSlot.placementIds[0], this);
    }

    @Override
    protected void onRelease() {
        AcbUnityManager.getInstance().releaseAd(adSlot.placementIds[0], this);
    }
}
