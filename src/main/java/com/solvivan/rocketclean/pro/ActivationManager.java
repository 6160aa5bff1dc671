package com.solvivan.rocketclean.pro;

import com.bridazo.test.module.blockednotificationdata.BlockedNotification;
import com.bridazo.test.module.blockednotificationdata.BlockedNotificationProvider;

import java.util.List;

/**
 * The organizer's switch as the promotion side sees it: turned on, asked for, and the blocked
 * notifications it kept.
 */
public final class ActivationManager {

    private static final String PREF_FILE = "optimizer_notification_organizer";

    private ActivationManager() {
    }

    public static void setActivated(boolean activated) {
        BlockedNotificationProvider.setOrganizerEnabled(activated);
        if (activated) {
            PreferenceStore.open(AppContext.get(), PREF_FILE).putBoolean("PREF_KEY_ACTIVATED_BEFORE", true);
            PreferenceStore.open(AppContext.get(), PREF_FILE).putLong("PREF_KEY_LAST_ACTIVATED_TIME", System.currentTimeMillis());
        }
    }

    /** Whether the organizer has ever been turned on. */
    public static boolean wasActivatedBefore() {
        return PreferenceStore.open(AppContext.get(), PREF_FILE).getBoolean("PREF_KEY_ACTIVATED_BEFORE", false);
    }

    /** When the organizer was last turned on; 0 before the first time. */
    public static long getLastActivatedTime() {
        return PreferenceStore.open(AppContext.get(), PREF_FILE).getLong("PREF_KEY_LAST_ACTIVATED_TIME", 0L);
    }

    /** How many notifications the organizer has kept. */
    public static int getCount() {
        return BlockedNotificationProvider.getBlockedCount();
    }

    public static boolean isActivated() {
        return BlockedNotificationProvider.isOrganizerEnabled();
    }

    /** The blocked notifications, newest first when asked (the Tools tab counts them for its tip). */
    public static List<BlockedNotification> query(boolean newestFirst) {
        return BlockedNotificationProvider.getBlockedNotifications(newestFirst);
    }

    public static void setActivationRequested(boolean requested) {
        PreferenceStore.open(AppContext.get(), PREF_FILE).putBoolean("PREF_KEY_ACTIVATION_REQUESTED", requested);
    }
}
