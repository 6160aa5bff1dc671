/*
 * Posts a custom notification that promotes the free trial, and decides whether it may be posted.
 * checkEligibility reads the done-back timestamp written by FreeTrialBackPromote.display and the
 * push throttle in the "optimizer_remove_ads" store, then reports through the callback. launch
 * builds a notification that opens MainActivity with extras that route to the free-trial purchase.
 * It then records the push time and bumps the count. launch does not recheck eligibility, so its
 * limits hold only when the check runs first.
 */
package com.solvivan.rocketclean.pro;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.bridazo.test.main.MainActivity;

public final class FreeTrialPushPromotion implements PromotionBack {

    @Override
    public final String getName() {
        return "UserPresentNoAdsFreeTrail";
    }

    @Override
    public final void launch() {
        // The placement value joins the two names as "UserPresent_UserPresentNoAdsFreeTrail",
        // matching the placement and content extras added below.
        Analytics.logEvent("External_Content_Viewed", true, new String[] { "Placement_Content", "UserPresent" + "_" + "UserPresentNoAdsFreeTrail" });
        Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
        // If MainActivity is already in the task, the activities above it are cleared and the
        // existing instance receives this intent instead of a new one being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_PURCHASE_FREE_TRIAL");
        intent.putExtra("EXTRA_PLACEMENT_NAME", "UserPresent");
        intent.putExtra("EXTRA_CONTENT_NAME", "UserPresentNoAdsFreeTrail");
        intent.putExtra("INTENT_EXTRA_IS_FROM_EXTERNAL_NOTIFICATION", true);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with request code
        // 17101, so a tap always carries the latest extras.
        PendingIntent pIntent = PendingIntent.getActivity(AppContext.getContext(), 17101, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews remoteViews = new RemoteViews(AppContext.getContext().getPackageName(), R.layout.st);
        remoteViews.setImageViewBitmap(R.id.a9z, DimenUtils.loadBitmap(AppContext.getContext(), R.drawable.afe));
        remoteViews.setTextViewText(R.id.b2e, AppContext.getContext().getString(R.string.adm));
        remoteViews.setTextViewText(R.id.bl3, AppContext.getContext().getString(R.string.ana));

        NotificationManager mNotificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Notifications.Builder builder = new Notifications.Builder(AppContext.getContext())
                .setSmallIcon(R.drawable.a2k)
                .setContent(remoteViews);
        builder.contentIntent = pIntent;
        // FLAG_ONGOING_EVENT keeps the notification from being swiped away, while FLAG_AUTO_CANCEL
        // removes it once the user taps it.
        builder.addFlag(Notification.FLAG_AUTO_CANCEL);
        builder.addFlag(Notification.FLAG_ONGOING_EVENT);
        // Reusing id 17101 replaces any earlier promotion notification instead of adding a second
        // one.
        mNotificationManager.notify(17101, builder.setWhen(0L).build());
        TopicEvents.logEvent("topic-1535767998335-636", "iap_push_viewed");
        PreferenceStore store = PreferenceStore.open(AppContext.getContext(), "optimizer_remove_ads");
        store.putLong("PREF_KEY_LAST_PUSH_TIME", System.currentTimeMillis());
        // checkEligibility allows a push only while the count is at most 2, so at most three pushes
        // are sent: at counts 0, 1 and 2.
        store.putInt("PREF_KEY_HAVE_PUSH_COUNT", store.getInt("PREF_KEY_HAVE_PUSH_COUNT", 0) + 1);
    }

    @Override
    public final void checkEligibility(PromotionBack.Callback callback) {
        PreferenceStore store = PreferenceStore.open(AppContext.getContext(), "optimizer_remove_ads");
        PreferenceStore partStore = PreferenceStore.open(AppContext.getContext(), "optimizer_free_trial_done_back_promote");
        long time = partStore.getLong("PREF_KEY_FREE_TRIAL_BACK_MAIN_PROMOTE_TIME");
        boolean isShow = false;
        // time is 0 until the done-back promotion has been displayed. Each wait is 12 hours. Both
        // remote keys default to "2", so with no remote values the config test passes.
        if (time != 0 &&
                System.currentTimeMillis() - time > 43200000L
                && (RemoteConfig2.getString("topic-1535767998335-636", "iap_secondday_promotion", "2").equals("2") || RemoteConfig2.getString("topic-1535767998335-636", "iap_thirdday_promotion", "2").equals("2"))
                && System.currentTimeMillis() - store.getLong("PREF_KEY_LAST_PUSH_TIME") > 43200000L
                && store.getInt("PREF_KEY_HAVE_PUSH_COUNT", 0) <= 2) {
            AdConfig.getInstance();
            if (AdConfig.isPromoteAllowed()) {
                AdConfig.getInstance();
                if (AdConfig.isPromoteWindowOpen()) {
                    isShow = true;
                }
            }
        }
        // The result is delivered synchronously, exactly once per call.
        callback.onResult(isShow);

    }

}
