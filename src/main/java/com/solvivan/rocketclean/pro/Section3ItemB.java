/*
 * Supplies one settings switch to the SwitchSettingItem base, whose overridden isOn and setOn read
 * and store the smart-locker flag through SwitchSettingsProvider; the row keeps no state.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;

/**
 * Settings row: a switch backed by SwitchSettingsProvider.isSmartLockerOn / setSmartLockerOn.
 */
public final class Section3ItemB extends SwitchSettingItem {
    public Section3ItemB() {
        super(R.string.s_smart_locker);
    }

    @Override
    boolean isOn(Context context) {
        return SwitchSettingsProvider.isSmartLockerOn(context);
    }

    @Override
    void setOn(Context context, boolean on) {
        SwitchSettingsProvider.setSmartLockerOn(context, on);
    }
}
