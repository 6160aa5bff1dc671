/*
 * Creates and removes the single launcher shortcut for the game boost; createShortcut picks the
 * pinning path by API level, while removeShortcut sends the legacy uninstall broadcast on every
 * version through the app context, so callers pass the same name and intent they created it with.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

/**
 * The game boost's home-screen shortcut, made as the App Booster makes its own: pinned through
 * ShortcutCreator from Android O on, else by the launcher's INSTALL_SHORTCUT broadcast.
 */
public final class GameBoostManager {
    /**
     * One fixed id, so every pinned game boost shortcut made from Android O on carries this same
     * id.
     */
    private static final String SHORTCUT_ID = "game_boost_shortcut";

    private GameBoostManager() {
    }

    public static void createShortcut(Context context, Intent intent, Bitmap icon, String name) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutCreator.createShortcut(context, SHORTCUT_ID, icon, name, intent);
        } else {
            Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            // Asks the launcher not to add a second icon when one with this name is already there.
            shortcut.putExtra("duplicate", false);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            context.sendBroadcast(shortcut);
        }
    }

    public static void removeShortcut(Intent intent, String name) {
        Intent removeIntent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        removeIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        removeIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        AppContext.getContext().sendBroadcast(removeIntent);
    }
}
