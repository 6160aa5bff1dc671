/*
 * Handles the activate button. It marks the feature activated, then opens the organizer at once if
 * notification access is already granted. Otherwise it opens the system notification-listener
 * settings and starts the activity handler's polling for the grant.
 */
package com.solvivan.rocketclean.pro;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

final class GuideButtonClickListener implements View.OnClickListener {

    final NotiOrganizerGuideActivity activity;

    GuideButtonClickListener(NotiOrganizerGuideActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        // Activation is set before the access check, so onResume can forward to the organizer once
        // access is granted later.
        ActivationManager.setActivated(true);
        if (NotificationAccessChecker.isGranted(activity)) {
            final Intent intent = new Intent(activity, NotificationOrganizerActivity.class);
            activity.startActivity(intent);
            activity.finish();
            Analytics.logEvent("NotiOrganizer_ActivateSuccessfully", new String[]{"Entrance", "SideBar"});
            TopicEventLogger.log("topic-1523088442483-145", "organizer_enabled");
            TopicEventLogger.log("topic-70252putr", "noti_activate_successfully");
        } else {
            SettingsLauncher.startGuide("com.android.settings");
            activity.settingsOpened = true;
            // If no settings screen handles the intent, the exception is dropped, but the polling
            // below still starts.
            try {
                final Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                activity.startActivity(intent);
                Analytics.logEvent("NotiOrganizer_AuthorizedPageViewed", new String[]{"Entrance", "SideBar"});
            } catch (final Exception ignored) {
            }

            GuideStateManager.recordSettingsOpened();

            // Clearing both codes first keeps repeated taps from running parallel poll chains;
            // code 101 ends the polling after two minutes.
            activity.handler.removeMessages(100);
            activity.handler.removeMessages(101);
            activity.handler.sendEmptyMessageDelayed(100, 1000);
            activity.handler.sendEmptyMessageDelayed(101, 2 * 60 * 1000);
        }

        Analytics.logEvent("Noti_Guide_Activate_Clicked");
    }
}
