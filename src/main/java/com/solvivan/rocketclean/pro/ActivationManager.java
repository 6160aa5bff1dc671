package com.solvivan.rocketclean.pro;

import com.bridazo.test.module.blockednotificationdata.BlockedNotificationProvider;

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
    }

    public static boolean isActivated() {
        return BlockedNotificationProvider.isOrganizerEnabled();
    }

    public static void setActivationRequested(boolean requested) {
        PreferenceStore.open(AppContext.get(), PREF_FILE).putBoolean("PREF_KEY_ACTIVATION_REQUESTED", requested);
    }
}
