package com.solvivan.rocketclean.pro;

/**
 * When the CPU was last cooled (the home tab's temperature card waits an hour after a cool).
 */
public final class CleanTimeRecord {

    public static long getLastCleanTime() {
        return PreferenceStore.getInstance(AppContext.getContext(), "rocket_clean_cpu_cooler").getLong("PREF_KEY_LAST_CLEAN_TIME", 0L);
    }

    public static boolean isOptimizing() {
        return PreferenceStore.getInstance(AppContext.getContext(), "rocket_clean_cpu_cooler").getBoolean("PREF_KEY_REAL_CLEAN_IN_CURRENT_SESSION", false);
    }

    public static long getLastCheckTime() {
        return PreferenceStore.getInstance(AppContext.getContext(), "rocket_clean_cpu_cooler").getLong("PREF_KEY_LAST_CLEAN_SESSION_END_TIME", 0L);
    }
}
