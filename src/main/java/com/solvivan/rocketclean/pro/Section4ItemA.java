/*
 * Supplies one settings switch to the SwitchSettingItem base, whose overridden isOn and setOn read
 * and store the junk-reminder flag through SwitchSettingsProvider; the row keeps no state.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;

/**
 * Settings row: a switch backed by SwitchSettingsProvider.isJunkReminderOn / setJunkReminderOn.
 */
public final class Section4ItemA extends SwitchSettingItem {
    public Section4ItemA() {
        super(R.string.s_junk_reminder);
    }

    @Override
    boolean isOn(Context context) {
        return SwitchSettingsProvider.isJunkReminderOn(context);
    }

    @Override
    void setOn(Context context, boolean on) {
        SwitchSettingsProvider.setJunkReminderOn(context, on);
    }
}
