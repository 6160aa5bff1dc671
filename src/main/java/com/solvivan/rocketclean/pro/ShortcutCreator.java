package com.solvivan.rocketclean.pro;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;

/**
 * Asks the launcher to pin a home-screen shortcut (Android O and later; older launchers take the
 * INSTALL_SHORTCUT broadcast, which the callers send themselves).
 */
@TargetApi(Build.VERSION_CODES.O)
public final class ShortcutCreator {
    private ShortcutCreator() {
    }

    public static boolean createShortcut(Context context, String id, int iconResId, String label, Intent intent) {
        return createShortcut(context, id, Icon.createWithResource(context, iconResId), label, intent);
    }

    public static boolean createShortcut(Context context, String id, Bitmap icon, String label, Intent intent) {
        return createShortcut(context, id, Icon.createWithBitmap(icon), label, intent);
    }

    private static boolean createShortcut(Context context, String id, Icon icon, String label, Intent intent) {
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        if (shortcutManager == null || !shortcutManager.isRequestPinShortcutSupported()) {
            return false;
        }
        if (intent.getAction() == null) {
            intent.setAction(Intent.ACTION_VIEW);
        }
        ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(context, id)
                .setIcon(icon)
                .setShortLabel(label)
                .setIntent(intent)
                .build();
        return shortcutManager.requestPinShortcut(shortcutInfo, null);
    }
}
