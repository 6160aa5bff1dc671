/*
 * Reads the per-day install, uninstall and update counters that PackageChangeReceiver writes into
 * the "optimizer_app_action_utils" preference store. Each counter is paired with the time of the
 * first event recorded on its day. A count is reported only while that time falls on today.
 */
package com.solvivan.rocketclean.pro;

public final class AppActionStats {
    static long getLastInstallDate() {
        return PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_action_utils").getLong("PREF_KEY_LAST_INSTALL_RECORD_DATE");
    }

    static long getLastUninstallDate() {
        return PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_action_utils").getLong("PREF_KEY_LAST_UNINSTALL_RECORD_DATE");
    }

    static long getLastUpdateDate() {
        return PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_action_utils").getLong("PREF_KEY_LAST_UPDATE_RECORD_DATE");
    }

    /**
     * A stored count from an earlier day is never cleared, so this date check is what resets it: a
     * count of 5 stamped yesterday reads as 0 today.
     */
    public static int getInstalledCountToday() {
        return DateUtils.isToday(getLastInstallDate()) ? PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_action_utils").getInt("PREF_KEY_APP_COUNT_INSTALLED_TODAY", 0) : 0;
    }

    public static int getUninstalledCountToday() {
        return DateUtils.isToday(getLastUninstallDate()) ? PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_action_utils").getInt("PREF_KEY_APP_COUNT_UNINSTALLED_TODAY", 0) : 0;
    }

    public static int getUpdatedCountToday() {
        return DateUtils.isToday(getLastUpdateDate()) ? PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_action_utils").getInt("PREF_KEY_APP_COUNT_UPDATED_TODAY", 0) : 0;
    }
}
