/*
 * Listens to the system notification stream. When the organizer switch is on, onNotificationPosted
 * copies each eligible notification's title, text, post time and content intent into
 * BlockedNotificationProvider, cancels it from the shade and refreshes the summary through
 * showSummary. The static connected field holds the live instance between connect and disconnect
 * so getShownNotifications can read the shade from elsewhere. On connect, the notifications
 * already showing go through the same path, so ones posted while the listener was down are also
 * caught.
 */
package com.bridazo.test.module.blockednotificationdata;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;

import com.solvivan.rocketclean.pro.NotificationOrganizerActivity;
import com.solvivan.rocketclean.pro.R;

/**
 * The organizer's notification listener. While the organizer is on, each clearable notification
 * of another app is kept in {@link BlockedNotificationProvider} and taken off the shade; one
 * summary notification of this app opens the organizer screen.
 */
public class OrganizerListenerService extends NotificationListenerService {

    public static final int SUMMARY_NOTIFICATION_ID = 1003;

    private static OrganizerListenerService connected;

    /** The notifications now showing in the shade; none while the listener is not connected. */
    public static StatusBarNotification[] getShownNotifications() {
        // getActiveNotifications may return null; that case and a disconnected listener both give
        // an empty array.
        StatusBarNotification[] shown = connected == null ? null : connected.getActiveNotifications();
        return shown == null ? new StatusBarNotification[0] : shown;
    }

    @Override
    public void onListenerDisconnected() {
        // Cleared first, so getShownNotifications stops using an instance that can no longer query
        // the shade.
        connected = null;
        super.onListenerDisconnected();
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        // Set before the replay so that getShownNotifications already works while existing
        // notifications are processed.
        connected = this;
        StatusBarNotification[] active = getActiveNotifications();
        if (active != null) {
            for (StatusBarNotification sbn : active) {
                onNotificationPosted(sbn);
            }
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Skips everything while the switch is off, ongoing notifications, and this app's own, so
        // the summary posted here is never swallowed.
        if (!BlockedNotificationProvider.isOrganizerEnabled() || !sbn.isClearable()
                || getPackageName().equals(sbn.getPackageName())) {
            return;
        }
        Notification notification = sbn.getNotification();
        Bundle extras = notification.extras;
        // Extras or either field may be missing; the stored title or text is then null.
        CharSequence title = extras == null ? null : extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = extras == null ? null : extras.getCharSequence(Notification.EXTRA_TEXT);
        BlockedNotificationProvider.addBlockedNotification(sbn.getPackageName(),
                title == null ? null : title.toString(), text == null ? null : text.toString(),
                sbn.getPostTime(), notification.contentIntent);
        // Removed from the shade only after the row and intent are stored, so the notification is
        // not lost from both places.
        cancelNotification(sbn.getKey());
        // Refreshed on each blocked notification so the count in the title follows the table.
        showSummary(this);
    }

    /** Posts or refreshes the "N notifications blocked" notification, or removes it when none are left. */
    public static void showSummary(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        int count = BlockedNotificationProvider.getBlockedCount();
        if (count == 0) {
            // With nothing stored, the summary is taken down instead of showing a zero count.
            manager.cancel(SUMMARY_NOTIFICATION_ID);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an existing id does not make a second one, so this may run
            // on every refresh.
            manager.createNotificationChannel(new NotificationChannel("OptimizerApplicationChannel",
                    "OptimizerApplicationChannel", NotificationManager.IMPORTANCE_LOW));
        }
        Intent intent = new Intent(context, NotificationOrganizerActivity.class);
        intent.putExtra("EXTRA_IS_START_FROM_NOTIFICATION_CLICK", true);
        // SINGLE_TOP and CLEAR_TOP bring back an organizer screen already in the task instead of
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Fixed request code plus FLAG_UPDATE_CURRENT makes each refresh reuse one PendingIntent
        // with the latest extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, SUMMARY_NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification summary = new NotificationCompat.Builder(context, "OptimizerApplicationChannel")
                .setSmallIcon(R.mipmap.q)
                .setContentTitle(context.getResources().getQuantityString(R.plurals.m, count, String.valueOf(count)))
                .setContentText(context.getString(R.string.v3))
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .build();
        manager.notify(SUMMARY_NOTIFICATION_ID, summary);
    }
}
