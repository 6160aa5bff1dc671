package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.service.notification.StatusBarNotification;

import com.bridazo.test.module.blockednotificationdata.OrganizerListenerService;

/**
 * Whether other apps' notifications are showing that cleaning would remove: clearable ones the
 * notification listener sees.
 */
public final class NotificationCleanupChecker {

    public static boolean isCleanable(Context context) {
        for (StatusBarNotification sbn : OrganizerListenerService.getShownNotifications()) {
            if (sbn.isClearable() && !context.getPackageName().equals(sbn.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
