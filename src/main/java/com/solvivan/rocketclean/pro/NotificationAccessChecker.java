/*
 * Reports whether this app's package is among those with an enabled notification listener.
 * isGranted and isEnabled run the same check.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Whether this app may read notifications (its notification listener is enabled).
 */
public final class NotificationAccessChecker {
    private NotificationAccessChecker() {
    }

    public static boolean isAccessGranted(Context context) {
        // The enabled-listener list is read from the system on each call, so a change made in
        // settings shows up at once.
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    public static boolean isGranted(Context context) {
        return isAccessGranted(context);
    }

    public static boolean isEnabled(Context context) {
        return isAccessGranted(context);
    }
}
