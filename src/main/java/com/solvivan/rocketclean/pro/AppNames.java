package com.solvivan.rocketclean.pro;

import android.content.pm.PackageManager;

/**
 * Labels of installed apps.
 */
public final class AppNames {

    public static final class AppNameProvider {
        private static final AppNameProvider INSTANCE = new AppNameProvider();

        public static AppNameProvider getInstance() {
            return INSTANCE;
        }

        /**
         * The app's label, or the package name when the app is not installed.
         */
        public String getAppName(String packageName) {
            PackageManager pm = AppContext.getContext().getPackageManager();
            try {
                return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
            } catch (PackageManager.NameNotFoundException e) {
                return packageName;
            }
        }
    }
}
