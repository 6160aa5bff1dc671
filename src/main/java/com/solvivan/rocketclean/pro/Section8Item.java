/*
 * Supplies one settings switch to the SwitchSettingItem base, whose overridden isOn and setOn read
 * and store the shake-boost flag through SwitchSettingsProvider; the row keeps no state.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;

/**
 * Settings row: a switch backed by SwitchSettingsProvider.isShakeBoostOn / setShakeBoostOn.
 */
public final class Section8Item extends SwitchSettingItem {
    public Section8Item() {
        super(R.string.s_shake_boost);
    }

    @Override
    boolean isOn(Context context) {
        return SwitchSettingsProvider.isShakeBoostOn(context);
    }

    @Override
    void setOn(Context context, boolean on) {
        SwitchSettingsProvider.setShakeBoostOn(context, on);
    }
}
