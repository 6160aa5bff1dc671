package com.solvivan.rocketclean.pro;

import android.content.Context;

/**
 * State of the shake-to-boost promotion, kept in the "rocket_clean_shake_boost" preference store.
 */
public final class ShakeRemindPrefs {
    private static final String PREF_FILE = "rocket_clean_shake_boost";

    /**
     * After a boost, the shake-boost promotion is shown while shake boost is off and its guide has
     * not been seen.
     */
    public static boolean shouldPromote(Context context) {
        return !SwitchSettingsProvider.isShakeBoostOn(context)
                && !PreferenceStore.getInstance(context, PREF_FILE).getBoolean("PREF_KEY_GUIDE_SHOWN", false);
    }

    public static void setGuideShown(Context context, boolean shown) {
        PreferenceStore.getInstance(context, PREF_FILE).putBoolean("PREF_KEY_GUIDE_SHOWN", shown);
    }

    /**
     * Set while the guide is open: leaving the promotion then returns to the main screen.
     */
    public static boolean isReturnToMainPending(Context context) {
        return PreferenceStore.getInstance(context, PREF_FILE).getBoolean("PREF_KEY_RETURN_TO_MAIN_PENDING", false);
    }

    public static void setReturnToMainPending(Context context, boolean pending) {
        PreferenceStore.getInstance(context, PREF_FILE).putBoolean("PREF_KEY_RETURN_TO_MAIN_PENDING", pending);
    }

    public static void setShakeBoostEnabledTime(Context context, long time) {
        PreferenceStore.getInstance(context, PREF_FILE).putLong("PREF_KEY_SHAKE_BOOST_ENABLED_TIME", time);
    }
}
