/*
 * Supplies one settings switch to the SwitchSettingItem base, whose overridden isOn and setOn read
 * and store the APK-removal flag through SwitchSettingsProvider; the row keeps no state.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;

/**
 * Settings row: a switch backed by SwitchSettingsProvider.isApkRemovalOn / setApkRemovalOn.
 */
public final class Section4ItemC extends SwitchSettingItem {
    public Section4ItemC() {
        super(R.string.s_apk_removal);
    }

    @Override
    boolean isOn(Context context) {
        return SwitchSettingsProvider.isApkRemovalOn(context);
    }

    @Override
    void setOn(Context context, boolean on) {
        SwitchSettingsProvider.setApkRemovalOn(context, on);
    }
}
