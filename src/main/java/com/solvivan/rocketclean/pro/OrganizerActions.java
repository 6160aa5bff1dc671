/*
 * Holds the click and impression handling shared by the organizer views and the click tracker.
 * openOrganizerSettings marks activation as requested and opens the organizer at once if it is
 * already enabled. Otherwise it starts the settings guide and the auth proxy flow, posts a guide
 * notification, and polls for notification access on the main looper every 2 seconds for at most
 * 60 checks. Both paths increment ORGANIZER_CLICKED_COUNT and notify the callback if there is one.
 * recordPromotionView updates the promoted count and time that the old-plan availability check
 * reads.
 */
package com.solvivan.rocketclean.pro;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public final class OrganizerActions {

    /**
     * callback may be null, and each path checks it before use.
     */
    static void openOrganizerSettings(final ContentCallback callback, final String placeName) {
        ActivationManager.setActivationRequested(true);
        if (GuideStateManager.isOrganizerEnabled()) {
            Intent intent = new Intent(AppContext.get(), NotificationOrganizerActivity.class);
            intent.putExtra("EXTRA_ENTER_ORGANIZER_BLOCK_ORIGIN_NAME", placeName);
            // NEW_TASK is required because the activity is started from the application context
            // rather than from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            AppContext.get().startActivity(intent);

            PreferenceStore preferenceStore =
                    PreferenceStore.getInstance(AppContext.get(), "optimizer_notification_organizer_content");
            int clickedCount = preferenceStore.getInt("ORGANIZER_CLICKED_COUNT", 0);
            preferenceStore.putInt("ORGANIZER_CLICKED_COUNT", ++clickedCount);

            if (callback != null) {
                callback.onContentClicked("NotificationOrganizer");
            }

            Analytics.logEvent("NotiOrganizer_ActivateSuccessfully",
                    new String[]{"Entrance", placeName});

            EventTracker.track("topic-1523088442483-145",
                    "organizer_enabled");

            // Returning here skips the guide, the notification and the polling.
            return;
        }

        // poll every 2 seconds, up to 60 times, until notification access is granted
        final Handler handler = new Handler(Looper.getMainLooper());
        // A one-element array gives the anonymous runnable a counter it can change, since captured
        // locals must be effectively final.
        final int[] time = {0};
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ++time[0];
                // On a grant, the guide notification, the settings guide and the auth proxy flow
                // are torn down before the organizer opens, and nothing is re-posted.
                if (NotificationAccessChecker.isGranted(AppContext.get())) {
                    NotiOrganizerManager.getInstance().cancelGuideNotification();
                    SettingsLauncher.stopGuide("com.android.settings");
                    NotificationAuthProxyActivity.finishAuthFlow();

                    Intent it = new Intent(AppContext.get(), NotificationOrganizerActivity.class);
                    it.putExtra("EXTRA_ENTER_ORGANIZER_BLOCK_ORIGIN_NAME", placeName);
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    AppContext.get().startActivity(it);

                    Analytics.logEvent("NotiOrganizer_ActivateSuccessfully",
                            new String[]{"Entrance", placeName});

                    EventTracker.track("topic-1523088442483-145",
                            "notification_activate_successfully");

                    EventTracker.track("topic-1523088442483-145",
                            "organizer_enabled");
                } else {
                    // The first check runs after 2 seconds, and the 60th check at about 120
                    // seconds gives up. Only the settings guide is stopped in that branch.
                    if (time[0] < 60) {
                        handler.postDelayed(this, 2 * 1000);
                    } else {
                        SettingsLauncher.stopGuide("com.android.settings");
                    }
                }
            }
        }, 2 * 1000);

        SettingsLauncher.startGuide("com.android.settings");
        NotificationAuthProxyActivity.startAuthFlow();
        Analytics.logEvent("NotiOrganizer_AuthorizedPageViewed",
                new String[]{"Entrance", placeName});

        // Show notification to guide user to grant notification access.
        String title = AppContext.get().getString(R.string.r9, AppContext.get().getString(R.string.a5y));
        String newCopyText = RemoteConfig2.getString(
                "topic-1523088442483-145", "authorized_copywriting_test", "old");
        // Only the exact remote value "new" selects the other title; the default "old", or any
        // other value, keeps the first.
        if ("new".equals(newCopyText)) {
            title = AppContext.get().getString(R.string.r_, AppContext.get().getString(R.string.a5y));
        }
        NotiOrganizerManager.getInstance().showGuideNotification(
                AppContext.get(), title, 1002);

        PreferenceStore preferenceStore =
                PreferenceStore.getInstance(AppContext.get(), "optimizer_notification_organizer_content");
        int clickedCount = preferenceStore.getInt("ORGANIZER_CLICKED_COUNT", 0);
        preferenceStore.putInt("ORGANIZER_CLICKED_COUNT", ++clickedCount);

        if (callback != null) {
            callback.onContentClicked("NotificationOrganizer");
        }
    }

    /**
     * Each view adds one to the promoted count and stamps the current time, and these feed the
     * old-plan DisplayCountLimit and TimeIntervalInHour checks.
     */
    static void recordPromotionView(String placement) {
        PreferenceStore preferenceStore =
                PreferenceStore.getInstance(AppContext.get(), "optimizer_notification_organizer_content");
        int promotedCount = preferenceStore.getInt("ORGANIZER_HAS_PROMOTED_COUNT", 0);
        preferenceStore.putInt("ORGANIZER_HAS_PROMOTED_COUNT", ++promotedCount);
        preferenceStore.putLong("ORGANIZER_LAST_PROMOTED_TIME", System.currentTimeMillis());

        Analytics.logEvent("Content_Viewed", new String[]{"Placement_Content",
                placement + "_NotificationOrganizer"});
    }
}
