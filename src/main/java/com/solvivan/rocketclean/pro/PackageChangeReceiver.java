/*
 * Counts app installs, uninstalls and updates per day and hands each affected package to the
 * matching tracker's loader. The private constructor runs when InstanceHolder is first touched and
 * registers a broadcast receiver for package added, replaced and removed events. The receiver
 * routes each broadcast to one of the three onPackage methods. Each method drops a repeat, updates
 * the counters that AppActionStats reads from the same preference store, and then starts an info
 * load with its callback.
 */
package com.solvivan.rocketclean.pro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class PackageChangeReceiver {
    /**
     * These fields hold the last package and type seen for each kind of event, and they are used
     * only to drop a type-0 report that repeats a type-1 one.
     */
    private String lastRemovedPackage = "";
    private String lastAddedPackage = "";
    private String lastUpdatedPackage = "";
    private int lastRemovedType = 0;
    private int lastAddedType = 0;
    private int lastUpdatedType = 0;
    public final void onPackageRemoved(String packageName, int type) {
        if (packageName == null) {
            return;
        }

        // A type-0 report for the package last reported with type 1 is ignored
        if (packageName.equals(lastRemovedPackage) && type == 0 && lastRemovedType == 1) {
            return;
        }

        // A type-1 report arms the filter for the next type-0 report of the same package; any
        // other combination is counted.
        lastRemovedPackage = packageName;
        lastRemovedType = type;

        // If the stored date is today, the count is incremented; otherwise a new day starts, with
        // the date set to now and the count set to 1. The date is written only on the first event
        // of a day, so three uninstalls today give a count of 3 stamped with the first one's time.
        if(DateUtils.isToday(AppActionStats.getLastUninstallDate())) {
            int numberUninstalledToday = AppActionStats.getUninstalledCountToday() + 1;
            PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_action_utils").putInt("PREF_KEY_APP_COUNT_UNINSTALLED_TODAY", numberUninstalledToday);
        } else {
            long lastUninstallDateMillis = System.currentTimeMillis();
            PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_action_utils").putLong("PREF_KEY_LAST_UNINSTALL_RECORD_DATE", lastUninstallDateMillis);
            PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_action_utils").putInt("PREF_KEY_APP_COUNT_UNINSTALLED_TODAY", 1);
        }

        UninstallTracker.getInstance().appInfoLoader.load(packageName, new UninstallCallback());
    }

    public final void onPackageAdded(String packageName, int type) {
        if (packageName == null) {
            return;
        }

        // A type-0 report for the package last reported with type 1 is ignored
        if (packageName.equals(lastAddedPackage) && type == 0 && lastAddedType == 1) {
            return;
        }

        lastAddedPackage = packageName;
        lastAddedType = type;

        // The same day rollover as for uninstalls, applied to the install counter and date.
        if (DateUtils.isToday(AppActionStats.getLastInstallDate())) {
            int numberInstalledToday = AppActionStats.getInstalledCountToday() + 1;
            PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_action_utils").putInt("PREF_KEY_APP_COUNT_INSTALLED_TODAY", numberInstalledToday);
        } else {
            long lastInstallDateMillis = System.currentTimeMillis();
            PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_action_utils").putLong("PREF_KEY_LAST_INSTALL_RECORD_DATE", lastInstallDateMillis);
            PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_action_utils").putInt("PREF_KEY_APP_COUNT_INSTALLED_TODAY", 1);
        }

        InstallTracker.getInstance().appInfoLoader.load(packageName, new InstallCallback());
    }

    public final void onPackageUpdated(String packageName, int type) {
        if (packageName == null) {
            return;
        }

        // A type-0 report for the package last reported with type 1 is ignored
        if (packageName.equals(lastUpdatedPackage) && type == 0 && lastUpdatedType == 1) {
            return;
        }

        lastUpdatedPackage = packageName;
        lastUpdatedType = type;

        // The same day rollover as for uninstalls, applied to the update counter and date.
        if (DateUtils.isToday(AppActionStats.getLastUpdateDate())) {
            int numberUpdatedToday = AppActionStats.getUpdatedCountToday() + 1;
            PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_action_utils").putInt("PREF_KEY_APP_COUNT_UPDATED_TODAY", numberUpdatedToday);
        } else {
            long lastUpdateDateMillis = System.currentTimeMillis();
            PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_action_utils").putLong("PREF_KEY_LAST_UPDATE_RECORD_DATE", lastUpdateDateMillis);
            PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_action_utils").putInt("PREF_KEY_APP_COUNT_UPDATED_TODAY", 1);
        }

        UpdateTracker.getInstance().appInfoLoader.load(packageName, new UpdateCallback());
    }

    private PackageChangeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addDataScheme("package");
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        BroadcastReceiver mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // During an upgrade the system also sends ADDED and REMOVED with EXTRA_REPLACING
                // set to true. Skipping those counts an upgrade once, as an update through
                // PACKAGE_REPLACED.
                if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    // The broadcast path always reports type 1, and getSchemeSpecificPart takes
                    // the package name from the "package:" data URI.
                    onPackageAdded(intent.getData().getSchemeSpecificPart(), 1);
                } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    onPackageRemoved(intent.getData().getSchemeSpecificPart(), 1);
                } else if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
                    onPackageUpdated(intent.getData().getSchemeSpecificPart(), 1);
                }
            }
        };
        // The receiver is registered on the application context, and no reference to it is kept,
        // so this class cannot unregister it later.
        AppContext.getContext().registerReceiver(mReceiver, filter);
    }
    public static final class InstanceHolder {
        /**
         * The instance is created eagerly within the holder, but the holder loads only on first
         * use, so the receiver is registered the first time getInstance is called.
         */
        private static final PackageChangeReceiver instance = new PackageChangeReceiver();

        public static PackageChangeReceiver getInstance() {
            return instance;
        }
    }
}
