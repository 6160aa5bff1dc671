/*
 * Covers two done-page contents. With ads off, a finished memory boost first opens the App Booster
 * promotion, whose action starts the App Booster screen and closes the promotion; a second finish
 * then falls back to the fallback done page. The questionnaire screen should close once its dialog
 * is answered. The teardown clears the done-page active flag and the static ad-free time so other
 * tests start with the page inactive and ads on.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.bridazo.test.module.appboost.AppBoostActivity;
import com.bridazo.test.module.userquestionnaire.recommendrule.UserQuestionnaireContentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DonePageContentTest {

    @After
    public void reset() {
        DonePageState.getInstance().active = false;
        // AdConfig keeps the ad-free state in static fields, which later test classes would see.
        AdConfig.setLastShownTime(0);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void boostDoneWithoutAdsOpensTheAppBoosterPromotionOnce() throws Exception {
        AdConfig.setLastShownTime(System.currentTimeMillis());
        Activity boost = Robolectric.buildActivity(Activity.class).setup().get();

        // With ads off, the first finish goes to the App Booster promotion; the second finish
        // below expects the fallback page, so the offer is not made a second time.
        DonePageHelper.startPromoteActivity(boost, "MemoryBoost", "Phone Boost", "120 MB", "freed");
        Intent intent = shadowOf(boost).getNextStartedActivity();
        assertEquals(AppBoostSpreadActivity.class.getName(), intent.getComponent().getClassName());
        AppBoostSpreadActivity page = Robolectric.buildActivity(AppBoostSpreadActivity.class, intent).setup().get();
        page.findViewById(R.id.by).performClick();
        assertEquals(AppBoostActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The promotion finishes itself after starting App Booster.
        assertTrue(page.isFinishing());

        DonePageHelper.startPromoteActivity(boost, "MemoryBoost", "Phone Boost", "120 MB", "freed");
        assertEquals(DonePageFallbackActivity.class.getName(),
                shadowOf(boost).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAnswerToTheQuestionnaireClosesItsScreen() {
        UserQuestionnaireContentActivity page = Robolectric.buildActivity(UserQuestionnaireContentActivity.class).setup().get();
        AlertDialog questionnaire = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(questionnaire.isShowing());
        // The positive answer is expected to finish the questionnaire screen once the posted work
        // has run.
        questionnaire.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
    }
}
