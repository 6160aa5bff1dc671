/*
 * Supplies one settings switch to the SwitchSettingItem base, whose overridden isOn and setOn read
 * and store the boost-reminder flag through SwitchSettingsProvider; the row keeps no state.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;

/**
 * Settings row: a switch backed by SwitchSettingsProvider.isBoostReminderOn / setBoostReminderOn.
 */
public final class Section5ItemA extends SwitchSettingItem {
    public Section5ItemA() {
        super(R.string.s_boost_reminder);
    }

    @Override
    boolean isOn(Context context) {
        return SwitchSettingsProvider.isBoostReminderOn(context);
    }

    @Override
    void setOn(Context context, boolean on) {
        SwitchSettingsProvider.setBoostReminderOn(context, on);
    }
}
