/*
 * Supplies one settings switch to the SwitchSettingItem base, whose overridden isOn and setOn read
 * and store the CPU-reminder flag through SwitchSettingsProvider; the row keeps no state.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;

/**
 * Settings row: a switch backed by SwitchSettingsProvider.isCpuReminderOn / setCpuReminderOn.
 */
public final class Section7ItemA extends SwitchSettingItem {
    public Section7ItemA() {
        super(R.string.s_cpu_reminder);
    }

    @Override
    boolean isOn(Context context) {
        return SwitchSettingsProvider.isCpuReminderOn(context);
    }

    @Override
    void setOn(Context context, boolean on) {
        SwitchSettingsProvider.setCpuReminderOn(context, on);
    }
}
