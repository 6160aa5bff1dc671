/*
 * Supplies one settings switch to the SwitchSettingItem base: the overridden isOn and setOn pass
 * the Context straight to SwitchSettingsProvider to read and store the clipboard-notification
 * flag, with no state here.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;

/**
 * Settings row: a switch backed by SwitchSettingsProvider.isClipboardNotificationOn / setClipboardNotificationOn.
 */
public final class Section2Item extends SwitchSettingItem {
    public Section2Item() {
        super(R.string.s_clipboard_notification);
    }

    @Override
    boolean isOn(Context context) {
        return SwitchSettingsProvider.isClipboardNotificationOn(context);
    }

    @Override
    void setOn(Context context, boolean on) {
        SwitchSettingsProvider.setClipboardNotificationOn(context, on);
    }
}
