/*
 * Supplies one settings switch to the SwitchSettingItem base, whose overridden isOn and setOn read
 * and store the charging-report flag through SwitchSettingsProvider; the row keeps no state.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;

/**
 * Settings row: a switch backed by SwitchSettingsProvider.isChargingReportOn / setChargingReportOn.
 */
public final class Section1ItemB extends SwitchSettingItem {
    public Section1ItemB() {
        super(R.string.s_charging_report);
    }

    @Override
    boolean isOn(Context context) {
        return SwitchSettingsProvider.isChargingReportOn(context);
    }

    @Override
    void setOn(Context context, boolean on) {
        SwitchSettingsProvider.setChargingReportOn(context, on);
    }
}
