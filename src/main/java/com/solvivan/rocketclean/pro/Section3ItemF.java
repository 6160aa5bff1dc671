/*
 * Supplies one settings switch to the SwitchSettingItem base: the overridden isOn and setOn pass
 * the Context straight to SwitchSettingsProvider to read and store the wifi-boost notification
 * flag, with no state here.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;

/**
 * Settings row: a switch backed by SwitchSettingsProvider.isWifiBoostNotificationOn / setWifiBoostNotificationOn.
 */
public final class Section3ItemF extends SwitchSettingItem {
    public Section3ItemF() {
        super(R.string.s_wifi_boost_notification);
    }

    @Override
    boolean isOn(Context context) {
        return SwitchSettingsProvider.isWifiBoostNotificationOn(context);
    }

    @Override
    void setOn(Context context, boolean on) {
        SwitchSettingsProvider.setWifiBoostNotificationOn(context, on);
    }
}
