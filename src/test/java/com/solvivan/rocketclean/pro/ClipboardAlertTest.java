/*
 * Checks that the clipboard alert screen, started with a placement name, shows its warning dialog.
 * Clicking the dialog's action view should finish the screen and start the next one with a jump
 * target and an origin built from that placement.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ClipboardAlertTest {

    @Test
    public void alertOpensTheClipboardManager() {
        // The placement name given here comes back as the prefix of the origin extra checked at
        // the end: UserPresent becomes UserPresent_SecurityExternalClipboard.
        Intent start = new Intent(AppContext.getContext(), ClipboardAlertActivity.class).putExtra("EXTRA_PLACEMENT_NAME", "UserPresent");
        ActivityController<ClipboardAlertActivity> controller = Robolectric.buildActivity(ClipboardAlertActivity.class, start).setup();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Your clipboard may contain private data", ((TextView) dialog.findViewById(R.id.ws)).getText().toString());
        dialog.findViewById(R.id.a17).performClick();
        // Runs pending main-looper work, so anything the click posted has happened before the
        // finish and the started intent are checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        Intent next = Shadows.shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("EXTRA_VALUE_CLIPBOARD_MANAGER", next.getStringExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO"));
        assertEquals("UserPresent_SecurityExternalClipboard", next.getStringExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME"));
        // Takes the activity through its remaining lifecycle steps so nothing stays live for later
        // tests in the same process.
        controller.pause().stop().destroy();
    }
}
