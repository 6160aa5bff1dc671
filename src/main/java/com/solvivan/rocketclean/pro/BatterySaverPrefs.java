/*
 * Static getters and setters for battery saver values in the "rocket_clean_battery_saver"
 * preference store: the clean valid flag, the real clean flag, the clean count, the real clean
 * time and the session end time. Each call looks up the store again through AppContext. The class
 * cannot be instantiated from outside, and its only instance lives in SingletonHolder, which none
 * of the methods use.
 */
package com.solvivan.rocketclean.pro;

public final class BatterySaverPrefs {
    private BatterySaverPrefs() {}

    public static void setCleanValidInSession(boolean cleanValid) {
        PreferenceStore.get(AppContext.get(), "rocket_clean_battery_saver")
                .saveBoolean("PREF_KEY_CLEAN_VALID_IN_CURRENT_SESSION", cleanValid);
    }

    /**
     * Reads false when the flag has never been saved.
     */
    public static boolean isCleanValidInSession() {
        return PreferenceStore.get(AppContext.get(), "rocket_clean_battery_saver")
                .readBoolean("PREF_KEY_CLEAN_VALID_IN_CURRENT_SESSION", false);
    }

    /**
     * Reads 0 until a count has been stored. No setter for this key is defined in this class.
     */
    public static int getCleanCount() {
        return PreferenceStore.get(AppContext.get(), "rocket_clean_battery_saver")
                .getInt("PREF_KEY_CLEAN_COUNT", 0);
    }

    public static void setRealCleanTime(long realCleanTime) {
        PreferenceStore.get(AppContext.get(), "rocket_clean_battery_saver")
                .putLong("PREF_KEY_REAL_CLEAN_TIME", realCleanTime);
    }

    public static void setRealCleanInSession(boolean realCleanInCurrentSession) {
        PreferenceStore.get(AppContext.get(), "rocket_clean_battery_saver")
                .saveBoolean("PREF_KEY_REAL_CLEAN_IN_CURRENT_SESSION",
                        realCleanInCurrentSession);
    }

    public static boolean isRealCleanInSession() {
        return PreferenceStore.get(AppContext.get(), "rocket_clean_battery_saver")
                .readBoolean("PREF_KEY_REAL_CLEAN_IN_CURRENT_SESSION", false);
    }

    public static void setRealCleanSessionEndTime(long sessionEndTime) {
        PreferenceStore.get(AppContext.get(), "rocket_clean_battery_saver")
                .putLong("PREF_KEY_REAL_CLEAN_SESSION_END_TIME",
                        sessionEndTime);
    }

    public static long getRealCleanSessionEndTime() {
        return PreferenceStore.get(AppContext.get(), "rocket_clean_battery_saver")
                .getLong("PREF_KEY_REAL_CLEAN_SESSION_END_TIME");
    }

    /**
     * Holds the single instance, created when getInstance first loads the holder class.
     */
    public static final class SingletonHolder {
        private static final BatterySaverPrefs INSTANCE = new BatterySaverPrefs();

        public static BatterySaverPrefs getInstance() {
            return INSTANCE;
        }
    }
}
