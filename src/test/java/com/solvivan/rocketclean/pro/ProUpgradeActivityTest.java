/*
 * Exercises ProUpgradeActivity's notification-bar style picker. With the toggle bar on and
 * ScanTracker rebuilt for this test's application, the test handles the opening dialog and taps
 * the second style card. It then checks the saved card id, the broadcast, the selected items and
 * the two notification layouts, and finally turns the bar off through the confirm dialog.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProUpgradeActivityTest {

    @Test
    public void tappingAStyleSelectsItForTheBarAndClosingAsksFirst() throws Exception {
        SwitchSettingsProvider.setNotificationToggleOn(AppContext.get(), true);
        // The bar's tracker is a process-wide singleton: make it anew against this test's application.
        Field instance = ScanTracker.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static field lets the next getInstance call build a new tracker, created
        // here before the activity starts.
        instance.set(null, null);
        ScanTracker.getInstance();
        ShadowNotificationManager bar = shadowOf((NotificationManager) AppContext.get().getSystemService(Context.NOTIFICATION_SERVICE));
        ActivityController<ProUpgradeActivity> controller = Robolectric.buildActivity(ProUpgradeActivity.class).setup();
        ProUpgradeActivity activity = controller.get();
        // The activity shows a dialog on start, and its a2n control is clicked before the cards
        // are used.
        ShadowDialog.getLatestDialog().findViewById(R.id.a2n).performClick();

        RecyclerView cards = activity.findViewById(R.id.nt);
        // Robolectric does not lay views out by itself, so the list is measured and given a 1000
        // by 4000 frame so that its view holders exist.
        cards.measure(0, 0);
        cards.layout(0, 0, 1000, 4000);
        assertEquals(5, cards.getAdapter().getItemCount());
        cards.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tapping the card at adapter position 1 saves id 1 under the toggle preferences and sends
        // the CUSTOM_TOGGLE broadcast, which is read as the last one sent.
        assertEquals(1, PreferenceStore.get(activity, "optimizer_notification_toggle")
                .getInt("optimizer_notification_toggle_selected_card_id", 0));
        List<Intent> sent = shadowOf((Application) AppContext.get()).getBroadcastIntents();
        assertEquals("notification_toggle.CUSTOM_TOGGLE", sent.get(sent.size() - 1).getAction());
        // In the chosen style, the selected item at index 5 has id 4.
        assertEquals(4, new ToggleService(activity).getSelectedItems().get(5).itemId);
        // The bar is redrawn in the chosen style: its ten entries take two pages.
        shadowOf(Looper.getMainLooper()).idle();
        // Notification ids 53912 and 53914 are the bar's two pages, and each must use its own
        // layout.
        assertEquals(R.layout.rp, bar.getNotification(53912).contentView.getLayoutId());
        assertEquals(R.layout.rn, bar.getNotification(53914).contentView.getLayoutId());

        activity.findViewById(R.id.biw).performClick();
        // Turning the bar off asks first. Confirming clears the toggle setting and shows view bh6.
        ShadowDialog.getLatestDialog().findViewById(R.id.ade).performClick();
        assertFalse(SwitchSettingsProvider.isNotificationToggleOn(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bh6).getVisibility());
        controller.pause().stop().destroy();
    }
}
