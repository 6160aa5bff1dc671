/*
 * Decides whether to post a reminder notification about file scanning, and builds that
 * notification. A caller invokes checkCondition, which reports through the callback whether
 * reminders are enabled and whether both stored last-scan times are more than two days old.
 * showNotification then logs analytics, records the notify time and posts a custom-layout
 * notification that opens MainActivity with extras selecting the file-scan function.
 * ScanIntroActivity writes the same optimizer_file_scan preference when a scan finishes, which
 * restarts this two-day window.
 */
package com.solvivan.rocketclean.pro;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.format.DateUtils;
import android.widget.RemoteViews;

import com.bridazo.test.main.MainActivity;

public final class ExternalFileScanNotifier implements PushTrigger {
    @Override
    public final String getName() {
        return "ExternalFileScan";
    }

    @Override
    public final void checkCondition(final PushTrigger.PushTriggerCallback callback) {
        // Both timestamps must be more than 48 hours old: a last scan 49 hours ago passes, while
        // one 47 hours ago blocks the reminder. The && short-circuits, so when reminders are
        // disabled neither store is read.
        boolean shouldNotify = CleanReminderSettings.isEnabled()
                && System.currentTimeMillis() - ScanStateStore.getLastScanTime(AppContext.getContext()) > DateUtils.DAY_IN_MILLIS * 2L
                && System.currentTimeMillis() - PreferenceStore.getInstance(AppContext.getContext(), "optimizer_file_scan")
                        .getLong("PREF_KEY_LAST_SCAN_TIME_MILLIS") > DateUtils.DAY_IN_MILLIS * 2L;
        callback.onResult(shouldNotify);
    }

    @Override
    public final void showNotification() {
        EventLogger.logEvent("External_Content_Viewed", true,
                new String[]{"Placement_Content", "UserPresentDelayed" + "_ExternalFileScan",
                        "Placement_Content_Controller", "UserPresentDelayed" + "_ExternalFileScan_" + "Notification",
                        "osversion", "" + Build.VERSION.SDK_INT});

        Analytics.logEvent("external_content_sent");
        // The notify time is stored before any notification work, so it is already updated if
        // building or posting throws later.
        CleanReminderSettings.setLastNotifyTime(System.currentTimeMillis());
        NotificationManager notificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent mainIntent = new Intent(AppContext.getContext(), MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        mainIntent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_FILE_SCAN");
        mainIntent.putExtra("INTENT_EXTRA_IS_FROM_EXTERNAL_NOTIFICATION", true);
        mainIntent.putExtra("EXTRA_PLACEMENT_NAME", "UserPresentDelayed");
        mainIntent.putExtra("EXTRA_CONTENT_NAME", "ExternalFileScan");
        mainIntent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
        mainIntent.putExtra(
                "EXTRA_ORIGIN_EXTERNAL_PUSH_NAME",
                "UserPresentDelayed" + "_ExternalFileScan");
        // Request code 803026 with FLAG_UPDATE_CURRENT keeps one PendingIntent slot, whose extras
        // are replaced by these on each call.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(AppContext.getContext(), 803026, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews remoteViews =
                new RemoteViews(AppContext.getContext().getPackageName(), R.layout.so);
        remoteViews.setImageViewBitmap(R.id.cc,
                DimenUtils.decodeScaledBitmap(AppContext.getContext(), R.drawable.a_2, DimenUtils.dpToPx(40), DimenUtils.dpToPx(40)));
        remoteViews.setTextViewText(R.id.ws, AppContext.getContext().getString(R.string.ae0));
        remoteViews.setTextViewText(R.id.wt, AppContext.getContext().getString(R.string.adz));
        remoteViews.setTextViewText(R.id.o2, AppContext.getContext().getString(R.string.w0));
        // Tapping the o2 view launches the intent, and so does the notification body through
        // contentIntent below.
        remoteViews.setOnClickPendingIntent(R.id.o2, pendingIntent);
        Notifications.Builder builder = new Notifications.Builder(AppContext.getContext(), "FileScan")
                .setSmallIcon(R.drawable.ajw)
                .setContent(remoteViews);
        builder.contentIntent = pendingIntent;
        builder.addFlag(Notification.FLAG_AUTO_CANCEL);
        Notification notification = builder.setWhen(0L).build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Cancelling and then notifying with the same id 803026 keeps at most one of these
        // notifications on screen.
        notificationManager.cancel(803026);
        notificationManager.notify(803026, notification);
        Analytics.logTopicEvent("topic-1521537475018-75", "notification_view");
    }
}
