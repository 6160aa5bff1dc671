/*
 * Picks one toggle on the custom toggle screen and saves it. The saved list, the chosen card id
 * and the broadcast are read from preferences and the application. ToggleService then reads the
 * saved list back as the bar's items.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToggleCustomActivityTest {

    @Test
    public void pickedTogglesAreSavedAsTheCustomStyle() {
        ActivityController<ToggleCustomActivity> controller = Robolectric.buildActivity(ToggleCustomActivity.class).setup();
        ToggleCustomActivity activity = controller.get();
        RecyclerView picker = activity.findViewById(R.id.bgq);
        // A measure spec of 0 is UNSPECIFIED with size 0; the layout call then gives the list real
        // bounds, so holders exist.
        picker.measure(0, 0);
        picker.layout(0, 0, 1000, 2000);
        // Clicking the first picker item adds it to the selected list.
        picker.findViewHolderForAdapterPosition(0).itemView.performClick();
        RecyclerView selected = activity.findViewById(R.id.bcz);
        // After the pick, the selected list's adapter reports 7 items.
        assertEquals(7, selected.getAdapter().getItemCount());

        // bey saves the choice and closes the screen.
        activity.findViewById(R.id.bey).performClick();
        assertTrue(activity.isFinishing());
        PreferenceStore prefs = PreferenceStore.get(activity, "optimizer_notification_toggle");
        // The picked ids are stored in order as one string; 4, the last entry, is the new pick.
        assertEquals("[0,1,2,3,11,4]", prefs.getString("optimizer_notification_custom_toggle_detail", ""));
        // Saving also makes card 4 the selected card.
        assertEquals(4, prefs.getInt("optimizer_notification_toggle_selected_card_id", 0));
        List<Intent> sent = shadowOf((Application) AppContext.get()).getBroadcastIntents();
        // The newest broadcast must be the custom-toggle notice.
        assertEquals("notification_toggle.CUSTOM_TOGGLE", sent.get(sent.size() - 1).getAction());
        List<ToggleDataItem> bar = new ToggleService(activity).getSelectedItems();
        // The sixth item read back, at index 5, has the id 4 that was saved last.
        assertEquals(4, bar.get(5).itemId);
        controller.pause().stop().destroy();
    }
}
