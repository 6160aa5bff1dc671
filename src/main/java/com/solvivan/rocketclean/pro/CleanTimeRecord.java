package com.solvivan.rocketclean.pro;

/**
 * When the CPU was last cooled (the home tab's temperature card waits an hour after a cool).
 */
public final class CleanTimeRecord {

    public static long getLastCleanTime() {
        return PreferenceStore.getInstance(AppContext.getContext(), "rocket_clean_cpu_cooler").getLong("PREF_KEY_LAST_CLEAN_TIME", 0L);
    }
}
