package com.solvivan.rocketclean.pro;

import com.bridazo.test.module.blockednotificationdata.BlockedNotificationProvider;

/** Whether the organizer works: it is turned on and may read notifications. */
public final class GuideStateManager {

    private GuideStateManager() {
    }

    public static boolean isOrganizerEnabled() {
        return BlockedNotificationProvider.isOrganizerEnabled()
                && NotificationAccessChecker.isAccessGranted(AppContext.get());
    }

    public static boolean isEnabled() {
        return isOrganizerEnabled();
    }

    /** The guide sent the user to the access settings: from now on the Tools tab opens the organizer. */
    public static void recordSettingsOpened() {
        PreferenceStore.open(AppContext.get(), "optimizer_notification_organizer").putBoolean("PREF_KEY_GUIDE_SEEN", true);
    }

    public static boolean hasSeenGuide() {
        return PreferenceStore.open(AppContext.get(), "optimizer_notification_organizer").getBoolean("PREF_KEY_GUIDE_SEEN", false);
    }
}
