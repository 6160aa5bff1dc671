/*
 * Supplies one settings switch to the SwitchSettingItem base, whose overridden isOn and setOn read
 * and store the smart-charging flag through SwitchSettingsProvider; the row keeps no state.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;

/**
 * Settings row: a switch backed by SwitchSettingsProvider.isSmartChargingOn / setSmartChargingOn.
 */
public final class Section1ItemC extends SwitchSettingItem {
    public Section1ItemC() {
        super(R.string.s_smart_charging);
    }

    @Override
    boolean isOn(Context context) {
        return SwitchSettingsProvider.isSmartChargingOn(context);
    }

    @Override
    void setOn(Context context, boolean on) {
        SwitchSettingsProvider.setSmartChargingOn(context, on);
    }
}
