package com.solvivan.rocketclean.pro;

import android.annotation.TargetApi;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;

/**
 * Which app is in front, from the usage stats (usage access must be granted): refresh reads the
 * events of the last minute, getLatestPackage gives the app that came to the front last.
 */
public final class NotificationCleanerHolder {
    private static volatile String latestPackage = "";

    private NotificationCleanerHolder() {
    }

    public static String getLatestPackage() {
        return latestPackage;
    }

    public static final class NotificationCleaner {

        private NotificationCleaner() {
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
        public static void refresh() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                return;
            }
            UsageStatsManager manager = (UsageStatsManager) AppContext.getContext().getSystemService(Context.USAGE_STATS_SERVICE);
            if (manager == null) {
                return;
            }
            long now = System.currentTimeMillis();
            UsageEvents events = manager.queryEvents(now - 60000L, now);
            UsageEvents.Event event = new UsageEvents.Event();
            while (events != null && events.hasNextEvent()) {
                events.getNextEvent(event);
                if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    latestPackage = event.getPackageName();
                }
            }
        }
    }
}
