/*
 * Supplies one settings switch to the SwitchSettingItem base, whose overridden isOn and setOn read
 * and store the call-reminder flag through SwitchSettingsProvider; the row keeps no state.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;

/**
 * Settings row: a switch backed by SwitchSettingsProvider.isCallReminderOn / setCallReminderOn.
 */
public final class Section3ItemC extends SwitchSettingItem {
    public Section3ItemC() {
        super(R.string.s_call_reminder);
    }

    @Override
    boolean isOn(Context context) {
        return SwitchSettingsProvider.isCallReminderOn(context);
    }

    @Override
    void setOn(Context context, boolean on) {
        SwitchSettingsProvider.setCallReminderOn(context, on);
    }
}
