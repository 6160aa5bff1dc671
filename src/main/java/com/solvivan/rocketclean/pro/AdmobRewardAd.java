/*
 * A per-slot rewarded video handle that sends show and release to the shared AdmobRewardManager
 * under the single rewardKey. It turns the manager's display callbacks into the base class's
 * notify calls, so every instance shares one rewarded placement whichever slot created it.
 */
package com.solvivan.rocketclean.pro;

public final class AdmobRewardAd extends RewardedVideoAdTask implements BaseAdManager.AdDisplayListener {

    public AdmobRewardAd(AdSlot slot) {
        super(slot);
    }

    @Override
    public final void onRelease() {
        super.onRelease();

        AdLogger2.debug("AcbAdmobRewardAd", "on Ad released");
        AdmobRewardManager.getInstance().releaseAd(AdmobRewardManager.rewardKey, this);
    }

    @Override
    protected final void notifyAdClicked() {
        super.notifyAdClicked();
    }

    @Override
    public final void show() {
        AdLogger2.info("AcbAdmobRewardAd", "show(), AcbAdmobRewardedVideoAd show ");
        AdmobRewardManager.getInstance().showAd(AdmobRewardManager.rewardKey, this);
    }

    @Override
    public final void onClick() {
        super.notifyAdClicked();
    }

    @Override
    public final void onClose() {
        notifyAdClosed();
    }

    @Override
    public final void onDisplayError(AdError3 error) {
        notifyDisplayError(error);
    }

    /**
     * Reward events from the manager become the base class's reward notification.
     */
    @Override
    public final void onReward() {
        notifyAdRewarded();
    }

    @Override
    public final void onDisplay() {
        notifyAdDisplayed();
    }
}
