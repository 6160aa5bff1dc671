/*
 * Static getters and setters over one PreferenceStore named rocket_clean_phone_boost, which holds
 * the phone-boost session state. Each call fetches the store again through AppContext, so this
 * class keeps no instance or cached state. ScanLoadCallback writes the memory in use before a
 * clean. BoostCleanCallback writes the result flags, time, count, pre-scan size and after-clean
 * fraction. BoostScanActivity reads the clean-valid flag to decide whether to skip the scan.
 */
package com.solvivan.rocketclean.pro;

public final class BoostPrefs {

    public static void setSessionId(int id) {
        PreferenceStore.getInstance(AppContext.getContext(), "rocket_clean_phone_boost").putInt("PREF_KEY_SESSION_ID", id);
    }

    public static int getSessionId() {
        // Returns -1 when no session id was ever stored.
        return PreferenceStore.getInstance(AppContext.getContext(), "rocket_clean_phone_boost").getInt("PREF_KEY_SESSION_ID", -1);
    }

    public static void setRealCleanInSession(boolean isRealCleanInSession) {
        PreferenceStore.getInstance(AppContext.getContext(), "rocket_clean_phone_boost").putBoolean("PREF_KEY_REAL_CLEAN_IN_CURRENT_SESSION", isRealCleanInSession);
    }

    public static boolean isRealCleanInSession() {
        // Defaults to false, so a fresh install counts as having had no real clean in the session.
        return PreferenceStore.getInstance(AppContext.getContext(), "rocket_clean_phone_boost").getBoolean("PREF_KEY_REAL_CLEAN_IN_CURRENT_SESSION", false);
    }

    public static void setCleanValidInSession(boolean isCleanValidInSession) {
        PreferenceStore.getInstance(AppContext.getContext(), "rocket_clean_phone_boost").putBoolean("PREF_KEY_CLEAN_VALID_IN_CURRENT_SESSION", isCleanValidInSession);
    }

    public static boolean isCleanValidInSession() {
        // BoostScanActivity.onCreate skips the scan when this is true; it is false by default.
        return PreferenceStore.getInstance(AppContext.getContext(), "rocket_clean_phone_boost").getBoolean("PREF_KEY_CLEAN_VALID_IN_CURRENT_SESSION", false);
    }

    public static void setRealCleanTime(long cleanTime) {
        PreferenceStore.getInstance(AppContext.getContext(), "rocket_clean_phone_boost").putLong("PREF_KEY_REAL_CLEAN_TIME", cleanTime);
    }

    /**
     * Callers read getCleanCount and write back that value plus one; nothing here makes the
     * increment atomic.
     */
    public static void setCleanCount(int cleanCount) {
        PreferenceStore.getInstance(AppContext.getContext(), "rocket_clean_phone_boost").putInt("PREF_KEY_CLEAN_COUNT", cleanCount);
    }

    public static int getCleanCount() {
        // 0 until the first clean is recorded.
        return PreferenceStore.getInstance(AppContext.getContext(), "rocket_clean_phone_boost").getInt("PREF_KEY_CLEAN_COUNT", 0);
    }

    public static void setLastCleanMemorySize(long size) {
        PreferenceStore.getInstance(AppContext.getContext(), "rocket_clean_phone_boost").putLong("PREF_KEY_LAST_CLEAN_MEMORY_SIZE", size);
    }

    public static long getLastCleanMemorySize() {
        // 0 when nothing has been stored.
        return PreferenceStore.getInstance(AppContext.getContext(), "rocket_clean_phone_boost").getLong("PREF_KEY_LAST_CLEAN_MEMORY_SIZE", 0L);
    }

    public static void setLastCleanSessionEndTime(long time) {
        PreferenceStore.getInstance(AppContext.getContext(), "rocket_clean_phone_boost").putLong("PREF_KEY_LAST_CLEAN_SESSION_END_TIME", time);
    }

    public static long getLastCleanSessionEndTime() {
        // Uses the one-argument getLong, so a missing key returns whatever default PreferenceStore
        // applies.
        return PreferenceStore.getInstance(AppContext.getContext(), "rocket_clean_phone_boost").getLong("PREF_KEY_LAST_CLEAN_SESSION_END_TIME");
    }

    /**
     * Holds a fraction from 0 to 1, not a whole percent: BoostCleanCallback passes values such as
     * 0.45.
     */
    public static void setAfterCleanedMemoryPercent(float percent) {
        PreferenceStore.getInstance(AppContext.getContext(), "rocket_clean_phone_boost").putFloat("PREF_KEY_AFTER_CLEANED_MEMORY_PERCENT", percent);
    }

    public static float getAfterCleanedMemoryPercent() {
        return PreferenceStore.getInstance(AppContext.getContext(), "rocket_clean_phone_boost").getFloat("PREF_KEY_AFTER_CLEANED_MEMORY_PERCENT");
    }

    public static void setBeforeCleanedMemorySize(long size) {
        // Total minus available memory, in MemoryInfo's unit, measured by ScanLoadCallback just
        // before the clean starts.
        PreferenceStore.getInstance(AppContext.getContext(), "rocket_clean_phone_boost").putLong("PREF_KEY_BEFORE_CLEANED_MEMORY_SIZE", size);
    }

    public static long getBeforeCleanedMemorySize() {
        // BoostCleanCallback divides this by total memory to get the pre-clean percent.
        return PreferenceStore.getInstance(AppContext.getContext(), "rocket_clean_phone_boost").getLong("PREF_KEY_BEFORE_CLEANED_MEMORY_SIZE");
    }
}
