/*
 * Robolectric tests of the main screen: the consent gate that sends the user to GDPRActivity and
 * back, tab switching by click and by swipe, the entries that start other screens, and the tools
 * tab's ad and power boost entry. Each test first sets ConsentManager's shared consent flag,
 * because that flag decides what MainActivity does during setup and it persists between tests.
 * Views are found by their generated ids. Clicks whose effects are posted are followed by idling
 * the main looper before the asserts.
 */
package com.bridazo.test.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvivan.rocketclean.pro.ConsentManager;
import com.solvivan.rocketclean.pro.PagePlacementSet;
import com.solvivan.rocketclean.pro.PowerBoostPromoActivity;
import com.solvivan.rocketclean.pro.ProUpgradeActivity;
import com.solvivan.rocketclean.pro.SecurityScanActivity;
import com.solvivan.rocketclean.pro.PhotoManagerActivity;
import com.solvivan.rocketclean.pro.SettingsActivity;
import com.solvivan.rocketclean.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void withoutConsentTheMainScreenSendsTheUserToTheConsentScreenAndAgreeingReturns() {
        // Cleared before setup because the redirect is checked as soon as setup() returns;
        // MainActivity has already started the consent screen and is finishing by then.
        ConsentManager.instance.setConsentGranted(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GDPRActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());

        // The consent screen is built from the exact intent MainActivity sent, so it sees whatever
        // that redirect carried.
        GDPRActivity consent = Robolectric.buildActivity(GDPRActivity.class, next).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Tapping the positive button of the latest dialog is what grants consent. Idling the
        // looper lets any work posted by the click run, so the flag change and the restart of
        // MainActivity are visible to the asserts below.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ConsentManager.instance.isConsentGranted());
        assertEquals(MainActivity.class.getName(), shadowOf(consent).getNextStartedActivity().getComponent().getClassName());
        assertTrue(consent.isFinishing());
    }

    @Test
    public void tappingOrSwipingToATabSelectsItAndTheToolsDotGoesAway() {
        ConsentManager.instance.setConsentGranted(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.bmb);
        // R.color.r7 is the color the test expects on the current tab's label; each tab switch
        // below is checked against it.
        int selected = main.getResources().getColor(R.color.r7);
        assertEquals(View.VISIBLE, main.findViewById(R.id.bkp).getVisibility());

        // Clicking R.id.b_q moves the pager to page 1, gives R.id.b_n the selected color and hides
        // R.id.bkp, which was visible at start.
        main.findViewById(R.id.b_q).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(selected, ((TextView) main.findViewById(R.id.b_n)).getCurrentTextColor());
        assertEquals(View.GONE, main.findViewById(R.id.bkp).getVisibility());

        // A swipe is simulated by setting the pager's page directly. The label colors are checked
        // without idling, so they follow the page change at once: R.id.b_l gains the selected
        // color and R.id.b_n loses it.
        pager.setCurrentItem(2);
        assertEquals(selected, ((TextView) main.findViewById(R.id.b_l)).getCurrentTextColor());
        assertFalse(selected == ((TextView) main.findViewById(R.id.b_n)).getCurrentTextColor());

        // R.id.b_o brings the pager back to page 0, again without idling.
        main.findViewById(R.id.b_o).performClick();
        assertEquals(0, pager.getCurrentItem());
        main.finish();
    }

    @Test
    public void eachTabsEntryOpensItsScreen() {
        ConsentManager.instance.setConsentGranted(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops intents queued during setup, so each getNextStartedActivity below returns the one
        // started by the click just before it.
        shadowOf(main).clearNextStartedActivities();

        main.findViewById(R.id.py).performClick();
        assertEquals(SecurityScanActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Later entries are clicked only after switching tab with b_q or b_p, so that the page
        // holding them is the current one when the click happens.
        main.findViewById(R.id.b_q).performClick();
        main.findViewById(R.id.b49).findViewById(R.id.bjq).performClick();
        assertEquals(PhotoManagerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.b_p).performClick();
        main.findViewById(R.id.aog).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.bb8).performClick();
        assertEquals(ProUpgradeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.finish();
    }

    @Test
    public void theToolsTabShowsItsAdAndItsPowerBoostEntry() {
        ConsentManager.instance.setConsentGranted(true);
        // The tab's ad placement is live, as the session's start makes it.
        new PagePlacementSet().addActive("ToolsFragment").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities();

        main.findViewById(R.id.b_q).performClick();
        // Two seconds of looper time let the tools tab's ad load before it is checked. The ad is
        // taken as the second child of R.id.bkl and must be visible and non-empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ViewGroup ad = (ViewGroup) ((ViewGroup) main.findViewById(R.id.bkl)).getChildAt(1);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertTrue(ad.getChildCount() > 0);

        ArrayList<View> powerBoost = new ArrayList<>();
        // The power boost row is found by its label text R.string.sp inside R.id.bhb. The click
        // goes to the parent of the first matching view, which the test treats as the clickable
        // row.
        main.findViewById(R.id.bhb).findViewsWithText(powerBoost, main.getString(R.string.sp), View.FIND_VIEWS_WITH_TEXT);
        ((View) powerBoost.get(0).getParent()).performClick();
        assertEquals(PowerBoostPromoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.finish();
    }
}
