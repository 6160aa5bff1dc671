package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    private final List<String> events = new ArrayList<>();

    private void showVideo(long watchMillis) {
        AdsInit.init((Application) RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper();
        AdLoader5.getInstance().activatePlacements(new String[]{"RewardVideo"});
        assertFalse(RewardAdManagerWrapper.isAdAvailable("VideoStimulate"));
        ShadowLooper.idleMainLooper();
        assertTrue(RewardAdManagerWrapper.isAdAvailable("VideoStimulate"));
        RewardAdWrapper ad = RewardAdManagerWrapper.fetchAds("VideoStimulate").get(0);
        ad.setListener(new RewardAdWrapper.Listener() {
            @Override
            public void onRewarded() {
                events.add("rewarded");
            }

            @Override
            public void onAdClosed() {
                events.add("closed");
            }

            @Override
            public void onAdDisplayFailed() {
                events.add("failed");
            }
        });
        ad.show();
        Dialog video = ShadowDialog.getLatestDialog();
        assertTrue(video.isShowing());
        ShadowLooper.idleMainLooper(watchMillis, java.util.concurrent.TimeUnit.MILLISECONDS);
        video.dismiss();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void watchedVideoRewardsThenCloses() {
        showVideo(6000);
        assertEquals("[rewarded, closed]", events.toString());
    }

    @Test
    public void videoClosedEarlyGivesNoReward() {
        showVideo(1000);
        assertEquals("[closed]", events.toString());
    }
}
