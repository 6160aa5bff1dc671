package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.bridazo.test.main.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DoneBackMainTest {
    @After
    public void reset() {
        RemoteConfig.root().remove("topic-1535767998335-636");
        ConsentManager.Holder.getInstance().setConsentGranted(false);
        DonePageState.getInstance().active = false;
    }

    @Test
    public void backOnTheMainScreenFromADonePageOpensTheFreeTrialOfferOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConsentManager.Holder.getInstance().setConsentGranted(true);
        PreferenceStore.getInstance(app, "rocket_clean_splash").putBoolean("PREF_KEY_SPLASH_ACTIVITY_FIRST_ENTRY", false);
        RemoteConfig.root().put("topic-1535767998335-636", new JSONObject().put("iap_test_ifopen", true));
        PreferenceStore.get(app, "optimizer_done_page_interstitial_ad_info")
                .putInt("PREF_KEY_DONE_PAGE_INTERSTITIAL_AD_SHOW_COUNT", 1);
        DonePageState.getInstance().active = true;
        DonePageState.getInstance().moduleName = "JunkClean";

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(FreeTrialActivity.class.getName(), next.getComponent().getClassName());

        // The offer shows once: the next return from a done page opens nothing.
        DonePageState.getInstance().active = true;
        main.pause().resume();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        main.pause().stop().destroy();
    }
}
