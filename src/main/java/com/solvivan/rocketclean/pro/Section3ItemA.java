/*
 * Supplies one settings switch to the SwitchSettingItem base, whose overridden isOn and setOn read
 * and store the security-notification flag through SwitchSettingsProvider; the row keeps no state.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;

/**
 * Settings row: a switch backed by SwitchSettingsProvider.isSecurityNotificationOn / setSecurityNotificationOn.
 */
public final class Section3ItemA extends SwitchSettingItem {
    public Section3ItemA() {
        super(R.string.s_security_notification);
    }

    @Override
    boolean isOn(Context context) {
        return SwitchSettingsProvider.isSecurityNotificationOn(context);
    }

    @Override
    void setOn(Context context, boolean on) {
        SwitchSettingsProvider.setSecurityNotificationOn(context, on);
    }
}
