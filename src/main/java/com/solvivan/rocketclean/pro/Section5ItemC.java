/*
 * Supplies one settings switch to the SwitchSettingItem base, whose overridden isOn and setOn read
 * and store the auto-booster flag through SwitchSettingsProvider; the row keeps no state.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;

/**
 * Settings row: a switch backed by SwitchSettingsProvider.isAutoBoosterOn / setAutoBoosterOn.
 */
public final class Section5ItemC extends SwitchSettingItem {
    public Section5ItemC() {
        super(R.string.s_auto_booster);
    }

    @Override
    boolean isOn(Context context) {
        return SwitchSettingsProvider.isAutoBoosterOn(context);
    }

    @Override
    void setOn(Context context, boolean on) {
        SwitchSettingsProvider.setAutoBoosterOn(context, on);
    }
}
