package com.solvivan.rocketclean.pro;

import android.app.Activity;

/**
 * Counts the app's created activities and tells whether the app is in the background (none of its
 * activities started, as AppLifecycleMonitor counts them all). A screen's start and stop keep the
 * app session: it starts with the first started screen and ends when the last one stops.
 */
public final class DeviceState {
    private static int createdCount;

    private DeviceState() {
    }

    public static void activityCreated() {
        createdCount++;
    }

    public static void activityDestroyed() {
        if (createdCount > 0) {
            createdCount--;
        }
    }

    public static void activityStarted(Activity activity) {
        SessionTracker.startSession();
    }

    public static void activityStopped(Activity activity, boolean backPressed) {
        SessionTracker.endSession();
    }

    public static boolean isInBackground() {
        return AppLifecycleMonitor.getInstance().isInBackground();
    }

    /** No screen of the app is showing. */
    public static boolean isSleeping() {
        return isInBackground();
    }
}
