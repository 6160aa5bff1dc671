/*
 * Decides whether to offer the notification organizer after a clean finishes and, when offered,
 * shows a confirm dialog. If notification access is already granted, accepting opens the organizer
 * directly. Otherwise accepting opens the system notification-listener settings, posts a guide
 * notification and polls for the grant. canShow reads remote config flags, an entrance list, and
 * the click count, display count and last display time kept in
 * "optimizer_recommend_clean_notification". show writes the display values and the accept path
 * writes the click count. show stores the activity in host, which the dialog callbacks and the
 * handler both read and later set to null.
 */
package com.solvivan.rocketclean.pro;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.bridazo.test.main.MainActivity;

import java.util.ArrayList;

public final class CleanDoneNotificationOrganizer implements ContentItem {

    /**
     * Message 100 is a one-second poll for notification access and message 101 is the timeout that
     * ends it. When access is found, the activity is reopened with extras asking for the organizer
     * detail, the guide notification is cancelled, the success events are logged and host is
     * cleared.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100: {
                    // Each miss re-posts the same message, so polling continues until access is
                    // granted or a 101 or decline removes the pending message.
                    if (!NotificationAccess.isGranted(AppContext.get())) {
                        // poll until notification access is granted
                        sendEmptyMessageDelayed(100, 1000);
                    } else {
                        Intent it = new Intent(AppContext.get(), MainActivity.class);
                        it.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_NOTIFICATION_ORGANIZER_DETAIL");
                        it.putExtra("EXTRA_FROM_NOTI_PROMOTE", true);
                        // CLEAR_TOP with SINGLE_TOP brings an existing instance of the target
                        // activity forward instead of stacking a new one on top.
                        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        host.startActivity(it);

                        NotiOrganizerManager.getInstance().cancelGuideNotification();

                        Analytics.logEvent("NotiOrganizer_Enabled");
                        Analytics.logEvent("NotiOrganizer_ActivateSuccessfully",
                                new String[]{"Entrance", "CleanDone"});

                        EventTracker.track("topic-70252putr",
                                "noti_activate_successfully");

                        // Clearing host drops the reference to the activity once the flow has
                        // ended.
                        host = null;
                    }
                }
                break;

                // Sent 120 seconds after the settings page opens; removing the pending 100 ends
                // the poll even if access was never granted.
                case 101: {
                    // stop polling after the timeout
                    removeMessages(100);
                    host = null;
                }
                break;
            }
        }
    };

    /**
     * Set by show and read by both dialog callbacks and the handler; each ending path sets it to
     * null.
     */
    ToolbarActivity host;

    @Override
    public String getName() {
        return "NotificationOrganizerForCleanDone";
    }

    @Override
    public boolean canShow(String entrance) {
        if (GuideStateManager.isOrganizerEnabled()) {
            return false;
        }
        if (!RecommendNotifyUtils.isNewPlanEnabled()
                || !RemoteConfig2.getBoolean(
                "topic-70252putr", "with_clean_done", false)) {
            return false;
        }

        if (!RecommendNotifyUtils.isPromoteIntervalElapsed()) {
            return false;
        }
        if (!RemoteConfig.getBoolean(true, new String[]{"Application", "ContentRecommendRule", "Content",
                "NotificationOrganizerForCleanDone", "Enable"})) {
            return false;
        }

        // Remaining clicks are the limit minus the stored count. With the default limit of 3, two
        // recorded clicks leave 1 and the check passes, while three leave 0 and it fails.
        if (RemoteConfig.getInt(3, new String[]{"Application", "ContentRecommendRule", "Content",
                "NotificationOrganizerForCleanDone", "ClickCountLimit"})
                - PreferenceStore.getInstance(AppContext.get(), "optimizer_recommend_clean_notification")
                .getInt("PREF_KEY_CLEAN_DONE_CLICK_COUNT", 0) <= 0) {
            return false;
        }

        if (RemoteConfig.getInt(3, new String[]{"Application", "ContentRecommendRule", "Content",
                "NotificationOrganizerForCleanDone", "DisplayCountLimit"}) -
                PreferenceStore.getInstance(AppContext.get(), "optimizer_recommend_clean_notification")
                        .getInt("PREF_KEY_CLEAN_DONE_DISPLAY_COUNT", 0) <= 0) {
            return false;
        }

        // The hour value is converted to milliseconds in long arithmetic, so the default 24 gives
        // 86,400,000 ms. The elapsed time since the last display must be strictly greater than
        // that.
        int timeIntervalInHour = RemoteConfig.getInt(24, new String[]{"Application", "ContentRecommendRule",
                "Content", "NotificationOrganizerForCleanDone", "TimeIntervalInHour"});
        if (System.currentTimeMillis() - PreferenceStore.getInstance(AppContext.get(),
                "optimizer_recommend_clean_notification")
                .getLong("PREF_KEY_CLEAN_DONE_LAST_DISPLAY_TIME") <=
                timeIntervalInHour * 3600L * 1000) {
            return false;
        }

        // Verify entrance
        ArrayList<?> entranceList = (ArrayList<?>) RemoteConfig.getList("Application", "ContentRecommendRule",
                "Content", "NotificationOrganizerForCleanDone", "EntranceString");
        // contains compares by equals, so the entrance must match a configured string exactly.
        return entranceList.contains(entrance);
    }

    @Override
    public void show(final ToolbarActivity activity) {
        host = activity;
        // Accept path. The activation-requested flag is set in both branches before access is
        // checked.
        final ConfirmDialog dialog = new ConfirmDialog(host, new Runnable() {
            @Override
            public void run() {
                ActivationManager.setActivationRequested(true);
                if (NotificationAccess.isGranted(AppContext.get())) {
                    Intent it = new Intent(AppContext.get(), NotificationOrganizerActivity.class);
                    // NEW_TASK is added because the intent is built from the application context.
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    host.startActivity(it);

                    Analytics.logEvent("NotiOrganizer_ActivateSuccessfully",
                            new String[]{"Entrance", "CleanDone"});

                    EventTracker.track("topic-70252putr",
                            "noti_activate_successfully");

                    host = null;
                } else {
                    // Any exception from starting the settings screen is swallowed, so the guide
                    // notification and polling still start.
                    try {
                        Intent it = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                        host.startActivity(it);

                        Analytics.logEvent("NotiOrganizer_AuthorizedPageViewed",
                                new String[]{"Entrance", "CleanDone"});
                    } catch (Exception e) {
                        // ignore
                    }

                    String title = AppContext.get().getString(R.string.r9,
                            AppContext.get().getString(R.string.a5y));
                    NotiOrganizerManager.getInstance().showGuideNotification(AppContext.get(), title, 1002);

                    // Removing both pending messages first means a repeated accept restarts a
                    // single poll, with the first check after 1 second and the timeout after 120
                    // seconds, instead of running two pollers.
                    handler.removeMessages(100);
                    handler.removeMessages(101);
                    handler.sendEmptyMessageDelayed(100, 1000);
                    handler.sendEmptyMessageDelayed(101, 120 * 1000);
                }

                // record user click
                OrganizerClickTracker.recordContentClick("DonePage");
                PreferenceStore prefs = PreferenceStore.getInstance(AppContext.get(),
                        "optimizer_recommend_clean_notification");

                // This click count is what canShow compares against ClickCountLimit.
                int clickCount = prefs.getInt("PREF_KEY_CLEAN_DONE_CLICK_COUNT", 0);
                prefs.putInt("PREF_KEY_CLEAN_DONE_CLICK_COUNT", clickCount + 1);
                activity.finish();
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Decline path: a null token removes every pending message, both the poll and the
                // timeout.
                handler.removeCallbacksAndMessages(null);
                activity.finish();
                host = null;
            }
        });

        host.showDialog(dialog);

        // record display
        PreferenceStore prefs = PreferenceStore.getInstance(AppContext.get(),
                "optimizer_recommend_clean_notification");
        // Display time and count are recorded when the dialog is shown, whatever the user then
        // chooses; canShow reads both on its next call.
        prefs.putLong("PREF_KEY_CLEAN_DONE_LAST_DISPLAY_TIME", System.currentTimeMillis());
        int displayCount = prefs.getInt("PREF_KEY_CLEAN_DONE_DISPLAY_COUNT", 0);
        prefs.putInt("PREF_KEY_CLEAN_DONE_DISPLAY_COUNT", displayCount + 1);
        RecommendNotifyUtils.updateLastDisplayTime();
    }
}
