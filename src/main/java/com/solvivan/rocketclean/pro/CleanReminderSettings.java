package com.solvivan.rocketclean.pro;

/**
 * The reminder pushes the app posts on unlock (file scan, photos, WhatsApp clean): they share one
 * pace, so a reminder is allowed only when the configured hours have passed since the last one.
 */
public final class CleanReminderSettings {
    private static final String PREF_FILE = "optimizer_clean_reminder";

    private CleanReminderSettings() {
    }

    public static boolean isEnabled() {
        long intervalMillis = RemoteConfig.getInt(3, "Application", "ContentRecommendRule", "ExternalContent", "TimeIntervalInHour") * 3600000L;
        return System.currentTimeMillis() - getLastNotifyTime() > intervalMillis;
    }

    public static long getLastNotifyTime() {
        return PreferenceStore.getInstance(AppContext.getContext(), PREF_FILE).getLong("PREF_KEY_LAST_NOTIFY_TIME");
    }

    public static void setLastNotifyTime(long time) {
        PreferenceStore.getInstance(AppContext.getContext(), PREF_FILE).putLong("PREF_KEY_LAST_NOTIFY_TIME", time);
    }
}
