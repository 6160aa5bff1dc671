/*
 * Supplies one settings switch to the SwitchSettingItem base, whose overridden isOn and setOn read
 * and store the blocker-reminder flag through SwitchSettingsProvider; the row keeps no state.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;

/**
 * Settings row: a switch backed by SwitchSettingsProvider.isBlockerReminderOn / setBlockerReminderOn.
 */
public final class Section3ItemE extends SwitchSettingItem {
    public Section3ItemE() {
        super(R.string.s_blocker_reminder);
    }

    @Override
    boolean isOn(Context context) {
        return SwitchSettingsProvider.isBlockerReminderOn(context);
    }

    @Override
    void setOn(Context context, boolean on) {
        SwitchSettingsProvider.setBlockerReminderOn(context, on);
    }
}
