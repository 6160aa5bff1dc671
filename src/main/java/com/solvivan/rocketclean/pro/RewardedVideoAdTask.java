package com.solvivan.rocketclean.pro;

/**
 * A rewarded video: a full-screen ad that also reports when the user has earned the reward.
 */
public abstract class RewardedVideoAdTask extends AdTask {
    /** The events of a rewarded video, for a caller that counts rewards. */
    public interface RewardAdListener {
        void onShown();

        void onClick();

        void onCount(int count);

        void onClosed();

        void onError(AdError3 error);
    }

    protected RewardedVideoAdTask(AdSlot adSlot) {
        super(adSlot);
    }

    @Override
    public void onReward() {
        notifyAdRewarded();
    }

    public void setRewardAdListener(final RewardAdListener listener) {
        setEventListener(new EventListener() {
            @Override
            public void onAdDisplayed() {
                listener.onShown();
            }

            @Override
            public void onAdClicked() {
                listener.onClick();
            }

            @Override
            public void onAdRewarded() {
                listener.onCount(1);
            }

            @Override
            public void onAdClosed() {
                listener.onClosed();
            }

            @Override
            public void onAdDisplayFailed(AdError3 error) {
                listener.onError(error);
            }
        });
    }
}
