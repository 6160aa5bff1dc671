package com.solvivan.rocketclean.pro;

/**
 * Keeps, per kind of external content (2 is an alert), how often it was clicked and when last.
 */
public final class ExternalControlHelper {
    private static final String PREF_FILE = "optimizer_external_control";

    private ExternalControlHelper() {
    }

    public static void record(int kind) {
        PreferenceStore prefs = PreferenceStore.open(AppContext.getContext(), PREF_FILE);
        prefs.putInt("PREF_KEY_CLICK_COUNT_" + kind, prefs.getInt("PREF_KEY_CLICK_COUNT_" + kind, 0) + 1);
        prefs.putLong("PREF_KEY_LAST_CLICK_TIME_" + kind, System.currentTimeMillis());
    }
}
