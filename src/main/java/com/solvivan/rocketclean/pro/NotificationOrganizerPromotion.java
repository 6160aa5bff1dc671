/*
 * Decides whether to show the organizer as external content and, when it is chosen, opens
 * NotificationExternalActivity. checkEligibility runs its tests in order and stops with false at
 * the first failure. The tests are: guide not yet seen, new plan on with its remote flag, promote
 * interval elapsed, a remote enable switch, lifetime display count under a limit, the current hour
 * inside a window, enough hours since the last display, and cleanable notifications when
 * accessibility is on. The callback gets true only when every test passes, and each call reports
 * exactly one result.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Decides whether the notification organizer is promoted as external content.
 */
public final class NotificationOrganizerPromotion implements PromotionBack{
    @Override
    public void launch() {
        Context context = AppContext.getContext();
        Intent intent = new Intent(context, NotificationExternalActivity.class);
        // The launch uses the application context rather than an activity, so
        // FLAG_ACTIVITY_NEW_TASK is required for startActivity to work.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    @Override
    public void checkEligibility(Callback callback) {
        if (GuideStateManager.hasSeenGuide()) {
            callback.onResult(false);
            return;
        }

        boolean isNewPlan = RecommendNotifyUtils.isNewPlanEnabled();
        // Both the new plan and the remote flag must be on; the flag defaults to false when unset.
        boolean isEnabledInPlan = isNewPlan && RemoteConfig2.getBoolean("topic-70252putr", "with_external_content", false);
        if (!isNewPlan || !isEnabledInPlan) {
            callback.onResult(false);
            return;
        }

        if (!RecommendNotifyUtils.isPromoteIntervalElapsed()) {
            callback.onResult(false);
            return;
        }

        String [] disabledPath = new String[] {"Application", "ContentRecommendRule", "ExternalContent", "NotificationOrganizer", "Enable"};
        // This remote switch defaults to true, so the promotion is allowed unless the config turns
        // it off.
        if (!RemoteConfig.getBoolean(true, disabledPath)) {
            callback.onResult(false);
            return;
        }

        String[] countPath = {
                "Application",
                "ContentRecommendRule",
                "ExternalContent",
                "NotificationOrganizer",
                "DisplayCountLimitPerLifeTime"
        };
        int displayCountLimit = RemoteConfig.getInt(3, countPath);
        int displayCount = PreferenceStore.getPreferences(AppContext.getContext(), "optimizer_recommend_clean_notification")
                .getInt("PREF_KEY_EXTERNAL_DISPLAY_COUNT", 0);
        // With the default limit of 3, a stored count of 3 gives 3 - 3 = 0 and rejects, while 2
        // passes; the count is only read here, not increased.
        if (displayCountLimit - displayCount <= 0) {
            callback.onResult(false);
            return;
        }

        int startHour = RemoteConfig.getInt(7, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "NotificationOrganizer", "StartTimePoint"});
        int endHour = RemoteConfig.getInt(23, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "NotificationOrganizer", "EndTimePoint"});
        int nowHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The start hour is inclusive and the end hour exclusive: the defaults 7 and 23 allow
        // 07:00 through 22:59.
        boolean withinHours = (startHour <= nowHour) && (endHour > nowHour);
        int displayInterval = RemoteConfig.getInt(3, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "NotificationOrganizer", "TimeIntervalInHour"});

        // The interval is converted from hours to ms, e.g. the default 3 gives 10800000 ms, and
        // the time since the last display must be strictly greater than that.
        boolean canPromote = withinHours
                && (System.currentTimeMillis() - PreferenceStore.getPreferences(AppContext.getContext(), "optimizer_recommend_clean_notification")
                        .getLong("PREF_KEY_EXTERNAL_LAST_DISPLAY_TIME")) > displayInterval * 3600L * 1000;
        if (!canPromote) {
            callback.onResult(false);
            return;
        }

        // Cleanable notifications are required only when accessibility is enabled; otherwise this
        // test is skipped.
        if (DeviceStateChecker.isAccessibilityEnabled()) {
            if (!NotificationCleanupChecker.isCleanable(AppContext.getContext())) {
                callback.onResult(false);
                return;
            }
        }

        callback.onResult(true);
    }

    @Override
    public String getName() {
        return "PromoteNotificationOrganizer";
    }
}
