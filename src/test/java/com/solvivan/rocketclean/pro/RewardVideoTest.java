/*
 * Plays the VideoStimulate rewarded ad through the Unity adapter under Robolectric and records
 * which listener callbacks fire. freshUnity clears the adapter's manager and the SDK's started
 * flag before each test. The test starts the ads, activates the RewardVideo placement and calls
 * showVideo twice. showVideo waits for an ad to load, shows it, opens the adapter's activity from
 * the started intent, lets the video dialog play for the given time and then dismisses it. Six
 * seconds of watching yields a reward before the close, while one second yields only the close.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.unity3d.ads.UnityAds;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.vallara.ads.adadapter.UnityAdapterCommon.AcbUnityActivity;
import net.vallara.ads.adadapter.UnityAdapterCommon.AcbUnityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    private final List<String> events = new ArrayList<>();

    /**
     * Robolectric keeps statics between test classes: start as a new process does, with no Unity
     * manager bound to an earlier test's application and the SDK not started.
     */
    @Before
    public void freshUnity() throws Exception {
        setStatic(AcbUnityManager.class, "instance", null);
        setStatic(UnityAds.class, "initialized", false);
    }

    /**
     * Sets a private static field by reflection, and a null value only works for object-typed
     * fields.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private void showVideo(Application app, long watchMillis) {
        // No ad may be ready yet, and idling the main looper lets the load finish.
        assertFalse(RewardAdManagerWrapper.isAdAvailable("VideoStimulate"));
        ShadowLooper.idleMainLooper();
        assertTrue(RewardAdManagerWrapper.isAdAvailable("VideoStimulate"));
        // fetchAds returns a list, and the first ad is the one used.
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
        // The ad screen is started as an intent on the application, so the adapter's activity is
        // built from that intent by hand.
        Intent adScreen = Shadows.shadowOf(app).getNextStartedActivity();
        Activity adActivity = Robolectric.buildActivity(AcbUnityActivity.class, adScreen).setup().get();
        Dialog video = ShadowDialog.getLatestDialog();
        assertTrue(video.isShowing());
        // Advancing the main looper by watchMillis plays that much of the video.
        ShadowLooper.idleMainLooper(watchMillis, TimeUnit.MILLISECONDS);
        // Dismissing the dialog acts as the user closing the video, after which the adapter's
        // activity must finish.
        video.dismiss();
        ShadowLooper.idleMainLooper();
        assertTrue(adActivity.isFinishing());
    }

    @Test
    public void watchedVideoRewardsThenClosesAndAnEarlyCloseDoesNot() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        AdsInit.init(app);
        Robolectric.buildActivity(Activity.class).setup();
        RewardedVideoPlacements.getInstance().activatePlacements(new String[]{"RewardVideo"});
        // The 6000 ms run is expected to give [rewarded, closed]. events is cleared so that the
        // 1000 ms run can be checked on its own.
        showVideo(app, 6000);
        assertEquals("[rewarded, closed]", events.toString());
        events.clear();
        showVideo(app, 1000);
        assertEquals("[closed]", events.toString());
    }
}
