package com.solvivan.rocketclean.pro;

import android.app.Activity;

/**
 * Counts the app's created and started activities, so code can tell whether the app is in the
 * background (no activity started). The first started activity starts the app session, the last
 * stopped one ends it.
 */
public final class DeviceState {
    private static int createdCount;
    private static int startedCount;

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
        if (startedCount++ == 0) {
            SessionTracker.startSession();
        }
    }

    public static void activityStopped(Activity activity, boolean backPressed) {
        if (startedCount > 0 && --startedCount == 0) {
            SessionTracker.endSession();
        }
    }

    public static boolean isInBackground() {
        return startedCount == 0;
    }

    /** No screen of the app is showing. */
    public static boolean isSleeping() {
        return isInBackground();
    }
}
