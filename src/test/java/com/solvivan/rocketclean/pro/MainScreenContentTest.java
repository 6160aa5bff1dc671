/*
 * Robolectric tests of what MainActivity opens by itself. After a return from a done page it must
 * offer the free trial, and only once. On a launcher intent, once the back offer has been marked,
 * it must open the offer with a from-launch extra. On back it must show registered back-launcher
 * content first and only close on a later back. Setup grants consent and marks the splash first
 * entry as done. Teardown undoes the remote config topic, consent, the done-page flag and the
 * "BoostPromote" registration, because these live in singletons that would leak into the next
 * test.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import com.bridazo.test.main.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainScreenContentTest {
    /**
     * The remote config topic key under which each offer test stores its switch.
     */
    private static final String TOPIC = "topic-1535767998335-636";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void consented() {
        ConsentManager.Holder.getInstance().setConsentGranted(true);
        // Clears the first-entry flag so the main screen is not treated as the app's first start.
        PreferenceStore.getInstance(app, "rocket_clean_splash").putBoolean("PREF_KEY_SPLASH_ACTIVITY_FIRST_ENTRY", false);
    }

    @After
    public void reset() {
        // Each test puts its own JSON under TOPIC. Removing it keeps those switches from reaching
        // the next test.
        RemoteConfig.root().remove(TOPIC);
        ConsentManager.Holder.getInstance().setConsentGranted(false);
        DonePageState.getInstance().active = false;
        // Unregisters by removing it from the manager's contents map, because the registration
        // from the back-press test would otherwise stay in the singleton.
        MainBackLauncherManager.InstanceHolder.getInstance().contents.contents.remove("BoostPromote");
    }

    @Test
    public void backOnTheMainScreenFromADonePageOpensTheFreeTrialOfferOnce() throws Exception {
        RemoteConfig.root().put(TOPIC, new JSONObject().put("iap_test_ifopen", true));
        PreferenceStore.get(app, "optimizer_done_page_interstitial_ad_info")
                .putInt("PREF_KEY_DONE_PAGE_INTERSTITIAL_AD_SHOW_COUNT", 1);
        DonePageState.getInstance().active = true;
        DonePageState.getInstance().moduleName = "JunkClean";

        // setup() resumes the screen. The second half repeats only pause and resume to see whether
        // the offer comes back.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(FreeTrialActivity.class.getName(), next.getComponent().getClassName());

        // The offer shows once: the next return from a done page opens nothing.
        DonePageState.getInstance().active = true;
        // The done-page flag is set again, so an empty launch queue proves the once-only limit is
        // remembered separately from that flag.
        main.pause().resume();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        main.pause().stop().destroy();
    }

    @Test
    public void aLaunchFromTheHomeScreenAfterTheBackOfferOpensTheFullScreenOffer() throws Exception {
        RemoteConfig.root().put(TOPIC, new JSONObject().put("iap_secondday_promotion", "1"));
        PreferenceStore.open(app, "optimizer_free_trial_done_back_promote")
                .putBoolean("PREF_KEY_IS_FREE_TRIAL_DONE_BACK_PROMOTE", true);

        // ACTION_MAIN with CATEGORY_LAUNCHER makes the start look like a launch from the home
        // screen.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity.class);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(FreeTrialActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("INTENT_EXTRA_FROM_APP_LAUNCH", false));
        main.pause().stop().destroy();
    }

    @Test
    public void backOnTheMainScreenShowsTheMainBackLauncherContentInsteadOfLeaving() {
        final List<BaseActivity> shownOn = new ArrayList<>();
        // shouldShow is true until show has run once, so the first back press shows the content
        // and the second finds nothing to show.
        MainBackLauncherManager.InstanceHolder.getInstance().register(new MainBackLauncherContent() {
            @Override
            public String getName() {
                return "BoostPromote";
            }

            @Override
            public boolean shouldShow() {
                return shownOn.isEmpty();
            }

            @Override
            public void show(BaseActivity activity) {
                shownOn.add(activity);
            }
        });
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        main.get().onBackPressed();
        assertEquals(main.get(), shownOn.get(0));
        assertFalse(main.get().isFinishing());
        // Showing the content must store a positive last-show time in the placement preferences.
        assertTrue(PreferenceStore.getInstance(app, "optimizer_main_back_launcher_placement")
                .getLong("PREF_KEY_LAST_SHOW_PLACEMENT_TIME", 0L) > 0);

        // shownOn now has one entry, so shouldShow returns false and back closes the screen.
        main.get().onBackPressed();
        assertTrue(main.get().isFinishing());
        main.pause().stop().destroy();
    }
}
