/*
 * Supplies one settings switch to the SwitchSettingItem base, whose overridden isOn and setOn read
 * and store the message-reminder flag through SwitchSettingsProvider; the row keeps no state.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;

/**
 * Settings row: a switch backed by SwitchSettingsProvider.isMessageReminderOn / setMessageReminderOn.
 */
public final class Section3ItemD extends SwitchSettingItem {
    public Section3ItemD() {
        super(R.string.s_message_reminder);
    }

    @Override
    boolean isOn(Context context) {
        return SwitchSettingsProvider.isMessageReminderOn(context);
    }

    @Override
    void setOn(Context context, boolean on) {
        SwitchSettingsProvider.setMessageReminderOn(context, on);
    }
}
