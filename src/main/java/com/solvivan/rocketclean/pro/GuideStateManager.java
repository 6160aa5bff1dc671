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
}
