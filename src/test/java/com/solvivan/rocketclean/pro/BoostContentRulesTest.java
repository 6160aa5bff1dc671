/*
 * Checks two done-page content rules. The first injects an AutoBooster rule into the live remote
 * config, allowing two showings with no wait between them. It then opens the done page twice from
 * a plain activity, checks eligibility before and after the limit, and taps the promoted screen's
 * button to turn auto booster on. The second builds BatteryDynamicContent from a parcel and from
 * its no-argument constructor and checks which screen each one opens.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.Toolbar;

import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.batterysaver.recommendrule.BatteryDynamicContent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BoostContentRulesTest {

    @Test
    public void autoBoosterPromotionShowsWithinItsLimitAndItsButtonTurnsAutoBoostOn() throws Exception {
        Context context = AppContext.get();
        SwitchSettingsProvider.setAutoBoosterOn(context, false);
        JSONObject application = RemoteConfig.root().getJSONObject("Application");
        // The rule edits the shared config object in place, so the finally block removes the
        // Content entry again.
        application.getJSONObject("ContentRecommendRule").put("Content", new JSONObject().put("AutoBooster",
                new JSONObject().put("Enable", true).put("DisplayCountLimit", 2).put("TimeIntervalInHour", 0)));
        // Ad-free, so the done page shows a content instead of its ad page.
        AdConfig.setLastShownTime(System.currentTimeMillis());
        try {
            ActivityController<Activity> clean = Robolectric.buildActivity(Activity.class).setup();
            DonePageHelper.startPromoteActivity(clean.get(), "JunkClean", "Junk Clean", "12 MB", "cleaned");
            Intent page = shadowOf(clean.get()).getNextStartedActivity();
            assertEquals(AutoBoosterDoneActivity.class.getName(), page.getComponent().getClassName());
            // One of the two showings is used, so JunkClean is still eligible.
            assertTrue(new AutoBoosterContentValidator().isEligible("JunkClean"));
            DonePageHelper.startPromoteActivity(clean.get(), "JunkClean", "Junk Clean", "12 MB", "cleaned");
            // The limit of two showings is used up.
            assertFalse(new AutoBoosterContentValidator().isEligible("JunkClean"));
            clean.pause().stop().destroy();

            // The page is built from the intent captured at the first start; its toolbar takes the
            // title passed as the third argument of startPromoteActivity.
            AutoBoosterDoneActivity activity = Robolectric.buildActivity(AutoBoosterDoneActivity.class, page).setup().get();
            assertEquals("Junk Clean", ((Toolbar) activity.findViewById(R.id.eu)).getTitle().toString());
            activity.findViewById(R.id.sb).performClick();
            assertTrue(SwitchSettingsProvider.isAutoBoosterOn(context));
            assertTrue(activity.isFinishing());
        } finally {
            application.getJSONObject("ContentRecommendRule").remove("Content");
            AdConfig.setLastShownTime(0);
            // Idling the main looper runs any work still queued by the screens before the next
            // test.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void batteryContentOpensTheDonePageWithTheSavedTimeOrElseBatterySaver() {
        Parcel parcel = Parcel.obtain();
        // The first int, 135, shows up as the subtitle 2H15M, that is 135 minutes written as 2
        // hours and 15 minutes.
        parcel.writeInt(135);
        parcel.writeInt(1);
        // Rewinding to position 0 lets the CREATOR read the two ints back in the order they were
        // written.
        parcel.setDataPosition(0);
        BatteryDynamicContent.CREATOR.createFromParcel(parcel).open();
        parcel.recycle();
        Intent done = shadowOf((Application) AppContext.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("EXTRA_VALUE_DONE_PAGE", done.getStringExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO"));
        assertEquals("2H15M", done.getStringExtra("EXTRA_KEY_JUMP_TO_DONE_PAGE_LABEL_SUBTITLE"));

        // A content created without parcel data opens the battery saver instead of the done page.
        new BatteryDynamicContent().open();
        Intent saver = shadowOf((Application) AppContext.get()).getNextStartedActivity();
        assertEquals("EXTRA_VALUE_BATTERY_SAVE", saver.getStringExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO"));
    }
}
