package com.solvivan.rocketclean.pro;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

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

        /**
         * Package names of all installed apps.
         */
        public List<String> getInstalledPackages() {
            List<String> packages = new ArrayList<>();
            for (ApplicationInfo info : AppContext.getContext().getPackageManager().getInstalledApplications(0)) {
                packages.add(info.packageName);
            }
            return packages;
        }

        /** The installed app's info, or null when it is not installed. */
        public ApplicationInfo getAppInfo(String packageName) {
            try {
                return AppContext.getContext().getPackageManager().getApplicationInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }

        public String getLabel(ApplicationInfo info) {
            return String.valueOf(info.loadLabel(AppContext.getContext().getPackageManager()));
        }
    }
}
