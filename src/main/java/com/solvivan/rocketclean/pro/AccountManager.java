package com.solvivan.rocketclean.pro;

/**
 * The junk clean's record in its preference file: when it last cleaned, whether a clean counts
 * in this session, and when the last clean session ended.
 */
public final class AccountManager {

    private static PreferenceStore prefs() {
        return PreferenceStore.getInstance(AppContext.getContext(), "rocket_clean_junk_clean");
    }

    public static long getLastCleanTime() {
        return JunkCleanRecord.getLastCleanTime();
    }

    public static long getLastOptimizedTime() {
        return JunkCleanRecord.getLastCleanTime();
    }

    public static boolean isOptimizing() {
        return prefs().getBoolean("PREF_KEY_REAL_CLEAN_IN_CURRENT_SESSION", false);
    }

    public static long getLastCheckTime() {
        return prefs().getLong("PREF_KEY_LAST_CLEAN_SESSION_END_TIME", 0L);
    }

    public static void setCleaned(boolean cleanValid) {
        prefs().putBoolean("PREF_KEY_CLEAN_VALID_IN_CURRENT_SESSION", cleanValid);
    }
}
