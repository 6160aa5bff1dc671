/*
 * Supplies one settings switch to the SwitchSettingItem base, whose overridden isOn and setOn read
 * and store the battery-reminder flag through SwitchSettingsProvider; the row keeps no state.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;

/**
 * Settings row: a switch backed by SwitchSettingsProvider.isBatteryReminderOn / setBatteryReminderOn.
 */
public final class Section7ItemB extends SwitchSettingItem {
    public Section7ItemB() {
        super(R.string.s_battery_reminder);
    }

    @Override
    boolean isOn(Context context) {
        return SwitchSettingsProvider.isBatteryReminderOn(context);
    }

    @Override
    void setOn(Context context, boolean on) {
        SwitchSettingsProvider.setBatteryReminderOn(context, on);
    }
}
