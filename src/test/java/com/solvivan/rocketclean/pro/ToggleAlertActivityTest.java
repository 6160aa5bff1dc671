/*
 * Checks the toggle alert screen: back is ignored and leaves the notification toggle on, while the
 * dialog's ade button turns the toggle off and finishes the screen.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ToggleAlertActivityTest {

    @Test
    public void backIsIgnoredAndCloseTurnsTheToggleOff() {
        // Starting with the toggle on makes the later switch to off visible.
        SwitchSettingsProvider.setNotificationToggleOn(AppContext.get(), true);
        ActivityController<ToggleAlertActivity> controller = Robolectric.buildActivity(ToggleAlertActivity.class).setup();
        ToggleAlertActivity activity = controller.get();
        // Back must neither finish the screen nor change the toggle.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(SwitchSettingsProvider.isNotificationToggleOn(AppContext.get()));

        Dialog dialog = ShadowDialog.getLatestDialog();
        // ade is the dialog's close control.
        dialog.findViewById(R.id.ade).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(SwitchSettingsProvider.isNotificationToggleOn(AppContext.get()));
        controller.pause().stop().destroy();
    }
}
