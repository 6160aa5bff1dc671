/*
 * Supplies one settings switch to the SwitchSettingItem base, whose overridden isOn and setOn read
 * and store the game-boost reminder flag through SwitchSettingsProvider; the row keeps no state.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;

/**
 * Settings row: a switch backed by SwitchSettingsProvider.isGameBoostReminderOn / setGameBoostReminderOn.
 */
public final class Section7ItemC extends SwitchSettingItem {
    public Section7ItemC() {
        super(R.string.s_game_boost_reminder);
    }

    @Override
    boolean isOn(Context context) {
        return SwitchSettingsProvider.isGameBoostReminderOn(context);
    }

    @Override
    void setOn(Context context, boolean on) {
        SwitchSettingsProvider.setGameBoostReminderOn(context, on);
    }
}
