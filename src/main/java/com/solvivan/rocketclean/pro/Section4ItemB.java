/*
 * Supplies one settings switch to the SwitchSettingItem base, whose overridden isOn and setOn read
 * and store the residual-junk flag through SwitchSettingsProvider; the row keeps no state.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;

/**
 * Settings row: a switch backed by SwitchSettingsProvider.isResidualJunkOn / setResidualJunkOn.
 */
public final class Section4ItemB extends SwitchSettingItem {
    public Section4ItemB() {
        super(R.string.s_residual_junk);
    }

    @Override
    boolean isOn(Context context) {
        return SwitchSettingsProvider.isResidualJunkOn(context);
    }

    @Override
    void setOn(Context context, boolean on) {
        SwitchSettingsProvider.setResidualJunkOn(context, on);
    }
}
