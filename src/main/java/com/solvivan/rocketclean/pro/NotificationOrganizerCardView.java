/*
 * Builds the notification organizer card for the main page's from-done area and guides the user
 * through granting notification access. A tap opens the organizer when access is already on.
 * Otherwise it opens the system listener settings, posts a guide notification and starts the
 * handler polling. Each getView call counts as one display in the recommendation store, and
 * refresh clears any pending polling.
 */
package com.solvivan.rocketclean.pro;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

public final class NotificationOrganizerCardView implements MainPageFromDoneContent {
    // Polls for notification access every second until it is granted or the timeout message arrives
    @SuppressLint({"HandlerLeak"})
    Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            // Message 100 is a poll and 101 is the timeout; the click listener in getView posts
            // both.
            switch (message.what) {
                case 100:
                    if (NotificationAccessChecker.isEnabled(AppContext.get())) {
                        Intent intent = new Intent(AppContext.get(), NotificationOrganizerGuideActivity.class);
                        intent.putExtra("EXTRA_IS_AUTHORIZATION_SUCCESS", true);
                        // The flags are NEW_TASK, CLEAR_TOP and SINGLE_TOP. A start from the
                        // application context needs a new task, and an existing guide screen at
                        // the top is reused.
                        intent.addFlags(872415232);
                        AppContext.get().startActivity(intent);
                        NotiOrganizerManager.getInstance().cancelGuideNotification();
                        Analytics.logEvent("NotiOrganizer_Enabled");
                        Analytics.logEvent("NotiOrganizer_ActivateSuccessfully", "Entrance", "MainButton");
                        EventLogger.logEvent("topic-70252putr", "noti_activate_successfully");
                        // Returning without posting another poll ends the polling once access is
                        // granted.
                        return;
                    }
                    sendEmptyMessageDelayed(100, 1000);
                    return;
                case 101:
                    // Drops the pending poll, so polling stops at the timeout even if access was
                    // never granted.
                    removeMessages(100);
                    return;
                default:
                    return;
            }
        }
    };

    @Override
    public final String getName() {
        return "NotificationOrganizer_Main_Button";
    }

    @Override
    public final View getView() {
        // Each call inflates a new view with its own listener, and each call is also counted as a
        // display below.
        View view = LayoutInflater.from(AppContext.get()).inflate(R.layout.rl, null);
        view.findViewById(R.id.b07).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Analytics.logEvent("Main_Button_Content_Clicked", "Content", "Noti");
                EventLogger.logEvent("topic-70252putr", "main_button_content_clicked");
                NotificationOrganizerCardView notificationOrganizerCardView = NotificationOrganizerCardView.this;
                // Set before branching, so the request is recorded whether or not access is
                // already on.
                ActivationManager.setActivationRequested(true);
                Intent intent;
                if (NotificationAccessChecker.isEnabled(AppContext.get())) {
                    intent = new Intent(AppContext.get(), NotificationOrganizerActivity.class);
                    // Needed because the activity is started from the application context, not
                    // from an activity.
                    intent.addFlags(268435456);
                    AppContext.get().startActivity(intent);
                    Analytics.logEvent("NotiOrganizer_ActivateSuccessfully", "Entrance", "MainButton");
                    EventLogger.logEvent("topic-70252putr", "noti_activate_successfully");
                } else {
                    try {
                        intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                        intent.addFlags(268435456);
                        AppContext.get().startActivity(intent);
                        Analytics.logEvent("NotiOrganizer_AuthorizedPageViewed", "Entrance", "MainButton");
                    } catch (Exception e) {
                    }
                    // Runs even when opening settings failed, because the empty catch above
                    // swallows the error.
                    NotiOrganizerManager.getInstance().showGuideNotification(AppContext.get(), AppContext.get().getString(R.string.r9, AppContext.get().getString(R.string.a5y)), 1002);
                    // Clearing earlier 100 and 101 messages first stops repeated taps from running
                    // parallel polls or hitting an early timeout.
                    notificationOrganizerCardView.handler.removeMessages(100);
                    notificationOrganizerCardView.handler.removeMessages(101);
                    notificationOrganizerCardView.handler.sendEmptyMessageDelayed(100, 1000);
                    // The timeout is 120000 ms, two minutes after the tap.
                    notificationOrganizerCardView.handler.sendEmptyMessageDelayed(101, 120000);
                }
                OrganizerClickTracker.recordContentClick("DonePage");
            }
        });
        PreferenceStore preferenceStore = PreferenceStore.get(AppContext.get(), "optimizer_recommend_clean_notification");
        preferenceStore.putLong("PREF_KEY_MAIN_BUTTON_LAST_DISPLAY_TIME", System.currentTimeMillis());
        preferenceStore.putInt("PREF_KEY_MAIN_BUTTON_DISPLAY_COUNT", preferenceStore.getInt("PREF_KEY_MAIN_BUTTON_DISPLAY_COUNT", 0) + 1);
        RecommendNotifyUtils.updateLastDisplayTime();
        Analytics.logEvent("Main_Button_Content_Viewed", "Content", "Noti");
        EventLogger.logEvent("topic-70252putr", "main_button_content_viewed");
        return view;
    }

    @Override
    public final void refresh() {
        // Removes every pending poll and timeout, so a grant that happens after refresh is no
        // longer detected here.
        this.handler.removeCallbacksAndMessages(null);
    }
}
