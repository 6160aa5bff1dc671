package com.solvivan.rocketclean.pro;

import net.vallara.ads.adadapter.UnityAdapterCommon.AcbUnityManager;

/**
 * A Unity rewarded video, shown and released through AcbUnityManager under its placement id.
 */
public final class UnityRewardedVideoAd extends NativeAd3 implements BaseAdManager.AdDisplayListener {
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

    @Override
    public void onDisplay() {
        notifyAdDisplayed();
    }

    @Override
    public void onClick() {
        notifyAdClicked();
    }

    @Override
    public void onReward() {
        notifyAdRewarded();
    }

    @Override
    public void onClose() {
        notifyAdClosed();
    }

    @Override
    public void onDisplayError(AdError3 error) {
        notifyDisplayError(error);
    }
}
