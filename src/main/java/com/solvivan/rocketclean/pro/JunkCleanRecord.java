package com.solvivan.rocketclean.pro;

/**
 * When junk was last cleaned (the home tab's junk card waits an hour after a clean).
 */
public final class JunkCleanRecord {

    public static long getLastCleanTime() {
        return PreferenceStore.getInstance(AppContext.getContext(), "rocket_clean_junk_clean").getLong("PREF_KEY_LAST_CLEAN_TIME", 0L);
    }
}
