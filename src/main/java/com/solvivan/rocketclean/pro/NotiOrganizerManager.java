package com.solvivan.rocketclean.pro;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

/**
 * Permission tips of the app: a tip posts a notification with its message; tapping it opens the
 * settings page where usage access is granted. The tip type is the notification id.
 */
public final class NotiOrganizerManager {
    private static final NotiOrganizerManager INSTANCE = new NotiOrganizerManager();

    private int guideTipType;

    public static NotiOrganizerManager getInstance() {
        return INSTANCE;
    }

    public void showNotification(Context context, String message, int tipType) {
        notifyHint(context, message, tipType, Settings.ACTION_USAGE_ACCESS_SETTINGS);
    }

    /** The hint that leads to the notification-listener settings, where this app is switched on. */
    public void showGuideNotification(Context context, String message, int tipType) {
        if (notifyHint(context, message, tipType, Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)) {
            guideTipType = tipType;
        }
    }

    /** Posts a hint that opens the given settings page; false when there is no notification service. */
    private static boolean notifyHint(Context context, String message, int tipType, String settingsAction) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("OptimizerApplicationChannel",
                    "OptimizerApplicationChannel", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(settingsAction).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(context, tipType, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(context, "OptimizerApplicationChannel")
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentText(message)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        manager.notify(tipType, notification);
        return true;
    }

    public void cancelGuideNotification() {
        NotificationManager manager = (NotificationManager) AppContext.get().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(guideTipType);
        }
    }

    /**
     * Puts the permission hint screen over the settings page being opened; it starts a moment
     * later, so it lands on top whichever is started first.
     */
    public void showHint(Context context, final String message, final int tipType) {
        final Context app = context.getApplicationContext();
        hintHandler.removeCallbacksAndMessages(null);
        hintHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                app.startActivity(new Intent(app, PermissionHintActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("EXTRA_PERMISSION_HINT_DESCRIPTION", message).putExtra("EXTRA_PERMISSION_HINT_TIP_TYPE", tipType));
            }
        }, 500);
    }

    public void showDefaultHint(Context context, int tipType) {
        showHint(context, context.getString(R.string.aff), tipType);
    }

    /** The notification-access page has just been opened: the hint with the message goes over it. */
    public void requestAuthorization(Context context, String message, int tipType) {
        showHint(context, message, tipType);
    }

    /** Access was granted and the organizer is on: the hint is no longer needed. */
    public void onOrganizerEnabled() {
        hideHint();
    }

    /** Drops a hint still to come and closes one that is open, once the permission is granted. */
    public void hideHint() {
        hintHandler.removeCallbacksAndMessages(null);
        android.app.Activity hint = hintScreen == null ? null : hintScreen.get();
        if (hint != null) {
            hint.finish();
        }
    }

    private final android.os.Handler hintHandler = new android.os.Handler(android.os.Looper.getMainLooper());
    java.lang.ref.WeakReference<android.app.Activity> hintScreen;
}
