/*
 * Checks two promotion screens that lead into the app's security scan. PlacementAlertActivity
 * shows a dialog with the stored browsing-history count. Its button finishes the screen and starts
 * MainActivity with the jump target and an origin name built from the placement name.
 * SecurityPromoteActivity starts the same target from its own button, and with the shakable extra
 * a back press animates a view instead of closing the screen.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.bridazo.test.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlacementAlertTest {

    @Test
    public void alertShowsTheFoundTracesAndOpensTheSecurityScan() {
        // The count is stored before the screen starts, so the dialog text is built from 12.
        ScanStateStore.setChromeHistoryCount(AppContext.getContext(), 12);
        Intent start = new Intent(AppContext.getContext(), PlacementAlertActivity.class).putExtra("EXTRA_PLACEMENT_NAME", "UserPresent");
        ActivityController<PlacementAlertActivity> controller = Robolectric.buildActivity(PlacementAlertActivity.class, start).setup();

        Dialog dialog = ShadowDialog.getLatestDialog();
        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.ws)).getText();
        assertEquals("Found 12 traces in your browsing history", text.toString());
        // Only the number is coloured: the first ForegroundColorSpan covers exactly "12".
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals("12", text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());

        dialog.findViewById(R.id.a17).performClick();
        // Runs posted work so that the finish and the start are recorded before the checks.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        Intent next = Shadows.shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("EXTRA_VALUE_SECURITY", next.getStringExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO"));
        // The placement name given at start, joined by an underscore to a fixed suffix.
        assertEquals("UserPresent_SecurityExternalBrowsingHistory", next.getStringExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME"));
        // Takes the activity through the rest of its lifecycle once the checks are done.
        controller.pause().stop().destroy();
    }

    @Test
    public void securityPromotionOpensTheSecurityScanAndWhenShakableBackOnlyShakes() {
        Intent start = new Intent(AppContext.getContext(), SecurityPromoteActivity.class).putExtra("EXTRA_KEY_SHAKABLE", true);
        ActivityController<SecurityPromoteActivity> controller = Robolectric.buildActivity(SecurityPromoteActivity.class, start).setup();
        SecurityPromoteActivity promote = controller.get();
        // With EXTRA_KEY_SHAKABLE set, back does not finish the screen; a view gets an animation
        // instead.
        promote.onBackPressed();
        assertFalse(promote.isFinishing());
        assertNotNull(promote.findViewById(R.id.cd).getAnimation());

        promote.findViewById(R.id.mp).performClick();
        // This button finishes the screen straight away, so no looper idle is needed before the
        // check.
        assertTrue(promote.isFinishing());
        Intent next = Shadows.shadowOf(promote).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("EXTRA_VALUE_SECURITY", next.getStringExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO"));
        controller.pause().stop().destroy();
    }
}
