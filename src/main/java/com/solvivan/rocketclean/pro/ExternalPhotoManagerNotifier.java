/*
 * Decides whether to post a reminder push about duplicate photos, and posts it when asked.
 * checkCondition works off the calling thread and reports one boolean to the callback.
 * showNotification logs analytics, records the notify time, and posts a notification built from a
 * custom view; tapping it opens MainActivity with extras that ask it to open the duplicate photos
 * function. showNotification does not recheck the condition itself, so the caller decides whether
 * to call checkCondition first.
 */
package com.solvivan.rocketclean.pro;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.bridazo.test.main.MainActivity;

public final class ExternalPhotoManagerNotifier implements PushTrigger {
    @Override
    public final void checkCondition(final PushTrigger.PushTriggerCallback callback) {
        // The checks read an image count and preferences, so they run on the thread pool. The
        // callback is then invoked on that pool thread, not on the caller's thread.
        Threads.postOnThreadPool(new Runnable() {
            @Override
            public final void run() {
                // The && chain short-circuits: images are counted only when reminders are enabled,
                // and the preference is read only when there are at least 50 images. 86400000 ms
                // is 24 hours, so a manager last opened 25 hours ago (90,000,000 ms) passes and
                // one opened 23 hours ago does not.
                callback.onResult(CleanReminderSettings.isEnabled()
                        && ImageCountQuery.countImages() >= 50L
                        && System.currentTimeMillis() - PreferenceStore.getPrefs(AppContext.get(),
                        "optimizer_photo_manager").getLong(
                        "PREF_KEY_LAST_PHOTO_MANAGER_OPENED_TIME_MILLIS") > 86400000L);
            }
        });
    }

    @Override
    public final String getName() {
        return "ExternalPhotoManager";
    }

    @Override
    public final void showNotification() {
        // The string array holds key/value pairs: Placement_Content →
        // UserPresentDelayed_ExternalPhotoManager, Placement_Content_Controller → the same value
        // with _Notification appended, and osversion → the SDK level as text.
        Analytics.logEvent("External_Content_Viewed", true, new String[]{"Placement_Content", "UserPresentDelayed" + "_" + "ExternalPhotoManager", "Placement_Content_Controller", "UserPresentDelayed" + "_" + "ExternalPhotoManager_" + "Notification", "osversion", Build.VERSION.SDK_INT + ""});
        CleanReminderSettings.setLastNotifyTime(System.currentTimeMillis());
        final NotificationManager notificationManager = (NotificationManager) AppContext.get().getSystemService(Context.NOTIFICATION_SERVICE);
        final Intent intent = new Intent(AppContext.get(), MainActivity.class);
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an activity. CLEAR_TOP together with SINGLE_TOP reuses a MainActivity instance
        // that is already running instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // These extra keys and values must match what the receiving activity reads to pick its
        // target screen and to attribute the launch.
        intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_DUPLICATE_PHOTOS");
        intent.putExtra("INTENT_EXTRA_IS_FROM_EXTERNAL_NOTIFICATION", true);
        intent.putExtra("EXTRA_PLACEMENT_NAME", "UserPresentDelayed");
        intent.putExtra("EXTRA_CONTENT_NAME", "ExternalPhotoManager");
        intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
        intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", "UserPresentDelayed_ExternalPhotoManager");
        final int pendingFlag = PendingIntent.FLAG_UPDATE_CURRENT;
        // The request code sums to 803031, the same number used as the notification id. With
        // FLAG_UPDATE_CURRENT, a pending intent that matches an existing one gets its extras
        // replaced. The same intent serves both the button and the whole notification.
        final PendingIntent pt = PendingIntent.getActivity(AppContext.get(), 803008 + 23, intent, pendingFlag);
        RemoteViews remoteViews = new RemoteViews(AppContext.get().getPackageName(), R.layout.so);
        remoteViews.setImageViewBitmap(R.id.cc, DimenUtils.decodeScaledBitmap(AppContext.get(), R.drawable.a_1, DimenUtils.dpToPx(40), DimenUtils.dpToPx(40)));
        remoteViews.setTextViewText(R.id.ws, AppContext.get().getString(R.string.ae2));
        remoteViews.setTextViewText(R.id.wt, AppContext.get().getString(R.string.ae1));
        remoteViews.setTextViewText(R.id.o2, AppContext.get().getString(R.string.w0));
        remoteViews.setOnClickPendingIntent(R.id.o2, pt);
        final Notification notification;
        // On Android 8.0 and later a notification needs a channel. Creating a channel with an id
        // that already exists does not add a second one. Any failure here is only printed, so the
        // notification is still built and posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                NotificationChannel channel = new NotificationChannel("OptimizerApplicationChannel", "OptimizerApplicationChannel", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            } catch (Exception e) {
                e.printStackTrace();
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(AppContext.get());
            builder.setChannelId("OptimizerApplicationChannel");
            NotificationCompat.Builder contentBuilder = builder.setSmallIcon(R.drawable.ajv).setContent(remoteViews);
            contentBuilder.setContentIntent(pt);
            contentBuilder.setAutoCancel(true);
            NotificationCompat.Builder timedBuilder = contentBuilder.setWhen(0L);
            timedBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            notification = timedBuilder.build();
        } else {
            NotificationCompat.Builder contentBuilder = new NotificationCompat.Builder(AppContext.get()).setSmallIcon(R.drawable.ajv).setContent(remoteViews);
            contentBuilder.setContentIntent(pt);
            contentBuilder.setAutoCancel(true);
            NotificationCompat.Builder timedBuilder = contentBuilder.setWhen(0L);
            timedBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            notification = timedBuilder.build();
        }
        // This sets auto-cancel again directly on the built notification, with the same effect as
        // setAutoCancel(true).
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Cancelling and then notifying with the same id leaves at most one of these notifications
        // showing. The newest one replaces any earlier one.
        notificationManager.cancel(803031);
        notificationManager.notify(803031, notification);

        TopicEventLogger.logEvent("topic-1521537475018-75", "notification_view");
    }
}
