package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The App Booster's apps as the screens show them, and the launcher shortcuts it made.
 */
public final class RunningAppRepository {

    /**
     * The stored boost apps that are still installed, with their use count, last use time and
     * label.
     */
    public static List<AppInfo> getRunningApps() {
        Map[] info = BoostSettings.getAllAppBoostInfo();
        Map<String, Integer> clicks = info[0];
        Map<String, Long> times = info[1];
        List<AppInfo> apps = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : clicks.entrySet()) {
            String packageName = entry.getKey();
            if (AppNames.AppNameProvider.getInstance().getAppInfo(packageName) == null) {
                continue;
            }
            Long time = times.get(packageName);
            apps.add(new AppInfo(packageName, entry.getValue(), time == null ? 0L : time,
                    AppNames.AppNameProvider.getInstance().getAppName(packageName)));
        }
        return apps;
    }

    /**
     * Whether the launcher holds a shortcut of this name opening this screen. Only pinned
     * shortcuts (Android O on) can be asked about; older launchers answer nothing.
     */
    public static boolean hasShortcut(Context context, String name, Intent intent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        if (shortcutManager == null) {
            return false;
        }
        for (ShortcutInfo shortcut : shortcutManager.getPinnedShortcuts()) {
            Intent target = shortcut.getIntent();
            if (TextUtils.equals(name, shortcut.getShortLabel()) && target != null
                    && intent.getComponent() != null && intent.getComponent().equals(target.getComponent())) {
                return true;
            }
        }
        return false;
    }
}
