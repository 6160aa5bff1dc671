/*
 * Static accessors over the "optimizer_scheduled_scan" preference store. The store is reopened
 * through AppContext on every call, so this class holds no state of its own. The first-launch flag
 * reads true until markFirstLaunchDone runs. getInt falls back to 0 for a missing key, which the
 * card, card spec and UserPresentScanTask treat as scheduled scanning being off.
 */
package com.solvivan.rocketclean.pro;

public final class ScheduledScanPrefs {
    public static boolean isFirstTimeLaunch() {
        return PreferenceStore.open(AppContext.get(), "optimizer_scheduled_scan").getBoolean("PREF_KEY_IS_FIRST_TIME_LAUNCH", true);
    }

    public static void markFirstLaunchDone() {
        PreferenceStore.open(AppContext.get(), "optimizer_scheduled_scan").putBoolean("PREF_KEY_IS_FIRST_TIME_LAUNCH", false);
    }

    public static final class PrefAccess {
        static long getLong(String key) {
            return PreferenceStore.open(AppContext.get(), "optimizer_scheduled_scan").getLong(key);
        }

        public static void putInt(String key, int value) {
            PreferenceStore.open(AppContext.get(), "optimizer_scheduled_scan").putInt(key, value);
        }

        static void putLong(String key, long value) {
            PreferenceStore.open(AppContext.get(), "optimizer_scheduled_scan").putLong(key, value);
        }

        public static int getInt(String key) {
            return PreferenceStore.open(AppContext.get(), "optimizer_scheduled_scan").getInt(key, 0);
        }
    }
}
