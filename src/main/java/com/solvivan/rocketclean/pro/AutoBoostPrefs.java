/*
 * Static helpers read and write long and int values in the "rocket_clean_auto_boost" preference
 * store, looked up afresh on each call, holding the auto boost mode and the last auto booster
 * launch time.
 */
package com.solvivan.rocketclean.pro;

public final class AutoBoostPrefs {
    public static final class PrefsAccessor {
        public static long getLongPref(String key) {
            return PreferenceStore.getInstance(AppContext.get(), "rocket_clean_auto_boost").getLong(key);
        }

        public static void putIntPref(String key, int value) {
            PreferenceStore.getInstance(AppContext.get(), "rocket_clean_auto_boost").putInt(key, value);
        }

        public static void putLongPref(String key, long value) {
            PreferenceStore.getInstance(AppContext.get(), "rocket_clean_auto_boost").putLong(key, value);
        }
    }
}
