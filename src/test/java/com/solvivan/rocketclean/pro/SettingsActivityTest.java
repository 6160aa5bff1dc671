/*
 * Checks the settings list's section titles and the temperature-unit switch row. To read all
 * titles without layout, it binds each adapter position into a fresh holder and keeps the text of
 * holders whose view is a TextView. It flips row 1, checks both the stored value and the switch,
 * and builds a second screen to see the stored value again. At the end it writes the starting
 * value back.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void showsSectionTitlesAndSwitchRowPersists() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.to);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        // createViewHolder and bindViewHolder work straight on the adapter, so rows off screen are
        // covered too.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // Only rows whose whole item view is a TextView count as section titles.
            if (holder.itemView instanceof TextView) {
                titles.add(((TextView) holder.itemView).getText().toString());
            }
        }
        // About and Feedback are built without a shown title.
        assertEquals(Arrays.asList("General", "Notifications", "Security", "Clean", "Boost", "Other", "Version"), titles);

        // Reading the current value first keeps the test independent of what earlier tests stored.
        boolean before = SwitchSettingsProvider.isTemperatureUnitSwitchOn(activity);
        SettingSwitchViewHolder row = (SettingSwitchViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("Temperature in Celsius", row.titleView.getText().toString());
        // A click anywhere on the row container flips the switch.
        row.container.performClick();
        assertEquals(!before, SwitchSettingsProvider.isTemperatureUnitSwitchOn(activity));
        assertEquals(!before, row.switchView.isChecked());

        // A new screen shows the stored value.
        list = (RecyclerView) Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.to);
        row = (SettingSwitchViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals(!before, row.switchView.isChecked());
        // Restores the original value, since the switch is stored outside the activity.
        SwitchSettingsProvider.setTemperatureUnitSwitch(activity, before);
    }
}
