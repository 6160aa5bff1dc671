package com.solvivan.rocketclean.pro;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * Icons of installed apps.
 */
public final class AppIconLoader {

    /**
     * The app's icon, or null when the app is not installed.
     */
    public static Drawable loadIcon(String packageName) {
        try {
            return AppContext.getContext().getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
