package com.solvivan.rocketclean.pro;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for the maker's device-SDK app-info loader: looks up a package's label and hands it to
 * the callback (the package name when the package is no longer installed).
 */
public final class AppInfoLoader {
    public interface Callback {
        void onLoaded(String packageName, CharSequence label);
    }

    public void load(String packageName, Callback callback) {
        PackageManager pm = AppContext.getContext().getPackageManager();
        CharSequence label = packageName;
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            label = pm.getApplicationLabel(info);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        callback.onLoaded(packageName, label);
    }
}
