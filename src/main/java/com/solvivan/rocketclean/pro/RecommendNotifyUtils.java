package com.solvivan.rocketclean.pro;

public final class RecommendNotifyUtils {
    public static void updateLastDisplayTime() {
        PreferenceStore.open(AppContext.get(), "optimizer_recommend_clean_notification").putLong("PREF_KEY_ALL_LAST_DISPLAY_TIME", System.currentTimeMillis());
    }

    public static boolean isPromoteIntervalElapsed() {
        double interval = RemoteConfig2.getDouble("topic-70252putr", "promote_interval", 3.0);
        return (System.currentTimeMillis() - PreferenceStore.open(AppContext.get(), "optimizer_recommend_clean_notification").getLong("PREF_KEY_ALL_LAST_DISPLAY_TIME")) > interval * 3600d * 1000;
    }

    public static boolean isNewPlanEnabled() {
        return RemoteConfig2.getBoolean("topic-70252putr", "whether_new_plan", false);
    }
}
