/*
 * Follows a finished memory boost into its done page in both ad states. With ads on, the test
 * initialises the ad SDKs and placements and expects an interstitial dialog over an empty ad
 * container. After the interstitial is closed it expects one recorded interstitial show, the
 * module title in the action bar and a filled ad container. With ads off and the App Booster offer
 * used up, it expects the fallback page showing the freed amount and its label. The teardown
 * destroys every activity opened through open.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DonePageTest {
    /**
     * Controllers for every activity opened through open, kept so the teardown can take each
     * through pause, stop and destroy.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    private <T extends Activity> T open(Class<T> page, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(page, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @After
    public void adsBackOn() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        // AdConfig keeps the ad-free state in static fields, which later test classes would see.
        AdConfig.setLastShownTime(0);
        // Lets the application's start (the ad SDKs' init) finish, which later tests wait on.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Finishes a boost on a plain activity and returns the intent that startPromoteActivity
     * started, so each test can check which done page was chosen and then open it.
     */
    private Intent finishBoost() {
        Activity boost = open(Activity.class, null);
        DonePageHelper.startPromoteActivity(boost, "MemoryBoost", "Phone Boost", "120 MB", "freed");
        return Shadows.shadowOf(boost).getNextStartedActivity();
    }

    @Test
    public void boostDoneWithAdsOnShowsTheInterstitialThenTheDonePageWithItsAd() {
        // Zero as the last-shown time means ads on, the opposite of the ad-free test below.
        AdConfig.setLastShownTime(0);
        AdsInit.init((Application) RuntimeEnvironment.getApplication());
        // The app's own rules, which switch the interstitial placements off in this process.
        PlacementSetup.setupPlacements();
        PlacementSetup.setupAppLockPlacements();
        DonePageHelper.showDonePage();
        // Lets work posted by the ad and placement setup run before the boost finishes.
        ShadowLooper.idleMainLooper();

        Intent intent = finishBoost();
        assertEquals(DonePageActivity.class.getName(), intent.getComponent().getClassName());
        DonePageActivity page = open(DonePageActivity.class, intent);
        // Advances two seconds of main-looper time before looking for the interstitial dialog; the
        // page's ad container is expected to still be empty at that point.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog interstitial = ShadowDialog.getLatestDialog();
        assertTrue(interstitial.isShowing());
        assertEquals(0, ((ViewGroup) page.findViewById(R.id.s9)).getChildCount());
        ViewGroup ad = (ViewGroup) ((ViewGroup) interstitial.findViewById(android.R.id.content)).getChildAt(0);
        // The first child of the interstitial's content view holds the ad layout. Clicking its
        // second child is expected to end the interstitial, after which the page fills its own ad
        // container.
        ad.getChildAt(1).performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, DonePageHelper.getInterstitialShowCount());
        assertEquals("Phone Boost", page.getSupportActionBar().getTitle().toString());
        assertTrue(((ViewGroup) page.findViewById(R.id.s9)).getChildCount() > 0);
    }

    @Test
    public void boostDoneWhileAdFreeOpensTheFallbackPageWithWhatWasDone() {
        AdConfig.setLastShownTime(System.currentTimeMillis());
        // The one-time App Booster offer is used up.
        PreferenceStore.get(RuntimeEnvironment.getApplication(), "optimizer_app_boost_content").putBoolean("PREF_KEY_APP_BOOST_CONTENT_HAS_SHOWN", true);
        Intent intent = finishBoost();
        assertEquals(DonePageFallbackActivity.class.getName(), intent.getComponent().getClassName());
        DonePageFallbackActivity page = open(DonePageFallbackActivity.class, intent);
        // The first child of this container is expected to show the figure and label passed to
        // startPromoteActivity: 120 MB, then freed.
        ViewGroup entrance = (ViewGroup) ((ViewGroup) page.findViewById(R.id.kv)).getChildAt(0);
        assertEquals("120 MB", ((TextView) entrance.getChildAt(0)).getText().toString());
        assertEquals("freed", ((TextView) entrance.getChildAt(1)).getText().toString());
    }
}
