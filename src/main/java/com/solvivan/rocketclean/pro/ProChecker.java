package com.solvivan.rocketclean.pro;

/**
 * Whether the user is on a paid plan, for the rate prompts; it also records when one was shown.
 */
public final class ProChecker {
    static final String FILE = "optimizer_rate_alert";
    static final String KEY_LAST_SHOWN_TIME = "PREF_KEY_RATE_ALERT_LAST_SHOWN_TIME";

    private ProChecker() {
    }

    public static boolean isPro() {
        return AdConfig.load().isPro();
    }

    public static void markShown() {
        PreferenceStore.of(AppContext.get(), FILE).putLong(KEY_LAST_SHOWN_TIME, System.currentTimeMillis());
    }
}
