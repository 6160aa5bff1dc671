/*
 * Supplies one settings switch to the SwitchSettingItem base, whose overridden isOn and setOn read
 * and store the temperature-unit flag through SwitchSettingsProvider; the row keeps no state.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;

/**
 * Settings row: a switch backed by SwitchSettingsProvider.isTemperatureUnitSwitchOn / setTemperatureUnitSwitch.
 */
public final class Section1ItemA extends SwitchSettingItem {
    public Section1ItemA() {
        super(R.string.s_temperature_unit);
    }

    @Override
    boolean isOn(Context context) {
        return SwitchSettingsProvider.isTemperatureUnitSwitchOn(context);
    }

    @Override
    void setOn(Context context, boolean on) {
        SwitchSettingsProvider.setTemperatureUnitSwitch(context, on);
    }
}
