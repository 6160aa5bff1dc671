package com.solvivan.rocketclean.pro;

import android.database.ContentObserver;

/**
 * The ad-free state: ads are off while the ad-free purchase is owned or for a day after a watched
 * reward video. Callers read it after refresh(); observers hear every change.
 */
public final class AdConfig {
    static final String FILE = "ad_config";
    static final String KEY_PURCHASED = "ad_free_purchased";
    static final String KEY_LAST_SHOWN_TIME = "last_shown_time";
    /** How long a watched reward video keeps the app ad-free. */
    static final long REWARD_AD_FREE_MILLIS = 24 * 60 * 60 * 1000L;

    private static boolean purchased;
    private static long lastShownTime;

    private static final AdConfig INSTANCE = new AdConfig();

    private AdConfig() {
    }

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    private static PreferenceStore store() {
        return PreferenceStore.getInstance(AppContext.get(), FILE);
    }

    /** Reads the current state. */
    public static synchronized void refresh() {
        PreferenceStore store = store();
        purchased = store.getBoolean(KEY_PURCHASED, false);
        lastShownTime = store.getLong(KEY_LAST_SHOWN_TIME, 0);
    }

    /** True when the app is ad-free (ads off). */
    public static synchronized boolean isEnabled() {
        long sinceReward = System.currentTimeMillis() - lastShownTime;
        return purchased || (lastShownTime > 0 && sinceReward >= 0 && sinceReward < REWARD_AD_FREE_MILLIS);
    }

    public static boolean isAdFree() {
        return isEnabled();
    }

    public static boolean isDisabled() {
        return isEnabled();
    }

    /** Stamps a watched reward video: the app is ad-free for a day from time. */
    public static synchronized void setLastShownTime(long time) {
        lastShownTime = time;
        store().putLong(KEY_LAST_SHOWN_TIME, time);
    }

    public static void registerObserver(ContentObserver observer) {
        PreferenceStore.registerObserver(observer, FILE, KEY_PURCHASED);
        PreferenceStore.registerObserver(observer, FILE, KEY_LAST_SHOWN_TIME);
    }

    public static void unregisterObserver(ContentObserver observer) {
        AppContext.get().getContentResolver().unregisterContentObserver(observer);
    }
}
