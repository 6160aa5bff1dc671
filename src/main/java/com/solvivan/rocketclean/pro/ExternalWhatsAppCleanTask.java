/*
 * Push trigger that decides whether to prompt the user about WhatsApp junk and, if so, posts a
 * custom notification that opens MainActivity on the WhatsApp clean screen. checkCondition reports
 * true only when storage permission is granted, reminders are enabled and the junk size is at
 * least 50 MiB, and in that case it stores the formatted size. showNotification puts that stored
 * size into the notification text, so checkCondition must return true before showNotification is
 * called. Showing also logs analytics events and records the notify time.
 */
package com.solvivan.rocketclean.pro;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.RemoteViews;

import com.bridazo.test.main.MainActivity;

public final class ExternalWhatsAppCleanTask implements PushTrigger {
    /**
     * Set only by hasJunkToClean when it returns true; shown in the notification text.
     */
    private String sizeText;

    @Override
    public final String getName() {
        return "ExternalWhatsAppClean";
    }

    @Override
    public final void showNotification() {
        // Tags the view with placement "UserPresentDelayed_ExternalWhatsAppClean", its controller
        // name with a "_Notification" suffix, and the SDK level as text.
        Analytics.logEvent("External_Content_Viewed", true, new String[]{"Placement_Content", "UserPresentDelayed" + '_' + getName(), "Placement_Content_Controller", "UserPresentDelayed" + '_' + getName() + '_' + "Notification", "osversion", Build.VERSION.SDK_INT + ""});
        CleanReminderSettings.setLastNotifyTime(System.currentTimeMillis());
        NotificationManager notificationManager = (NotificationManager) AppContext.getContext().getSystemService("notification");
        Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
        intent.addFlags(872415232);
        // These extras tell MainActivity which function to open and where the launch came from;
        // the origin name reuses the same placement-plus-name string as the analytics event.
        intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_CLEAN_WHATS_APP");
        intent.putExtra("INTENT_EXTRA_IS_FROM_EXTERNAL_NOTIFICATION", true);
        intent.putExtra("EXTRA_PLACEMENT_NAME", "UserPresentDelayed");
        intent.putExtra("EXTRA_CONTENT_NAME", getName());
        intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
        intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", "UserPresentDelayed" + '_' + getName());
        // 803028 serves as the request code here and as the notification id below, so each post
        // replaces the previous one.
        PendingIntent contentIntent = PendingIntent.getActivity(AppContext.getContext(), 803028, intent, 134217728);
        RemoteViews contentView = new RemoteViews(AppContext.getContext().getPackageName(), R.layout.so);
        // The icon bitmap is decoded at 40 dp by 40 dp in pixels.
        contentView.setImageViewBitmap(R.id.cc, DimenUtils.decodeScaledBitmap(AppContext.getContext(), R.drawable.a8w, DimenUtils.dpToPx(40), DimenUtils.dpToPx(40)));
        contentView.setTextViewText(R.id.ws, AppContext.getContext().getString(R.string.ao3, new Object[]{this.sizeText}));
        contentView.setTextViewText(R.id.o2, AppContext.getContext().getString(R.string.gx));
        // Tapping the button view and tapping the notification body fire the same PendingIntent.
        contentView.setOnClickPendingIntent(R.id.o2, contentIntent);
        Notifications.Builder optimizerNotificationBuilder = new Notifications.Builder(AppContext.getContext(), "WhatsApp").setSmallIcon(R.drawable.ajx).setContent(contentView);
        optimizerNotificationBuilder.contentIntent = contentIntent;
        optimizerNotificationBuilder.addFlag(16);
        Notification notification = optimizerNotificationBuilder.setWhen(0).build();
        notification.flags |= 16;
        // Cancelling first removes any earlier notification under this id before the new one is
        // posted.
        notificationManager.cancel(803028);
        notificationManager.notify(803028, notification);
        TopicEventLogger.logEvent("topic-1534927260486-605", "whatsapp_push_viewed");
    }

    @Override
    public final void checkCondition(PushTriggerCallback callback) {
        // The result is delivered synchronously on the calling thread.
        callback.onResult(hasJunkToClean());
    }

    private boolean hasJunkToClean() {
        boolean trigger = false;
        if (DeviceStateChecker.hasStoragePermission(AppContext.getContext())) {
            try {
                AppContext.getContext().getPackageManager().getApplicationInfo("com.whatsapp", 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (CleanReminderSettings.isEnabled()) {
                long fileSize = AnalyticsInit.getJunkSize();
                // 52428800 bytes is 50 × 1024 × 1024, so 60 MiB of junk triggers and 40 MiB does
                // not.
                if (fileSize >= 52428800) {
                    this.sizeText = new FileSizeFormatter(fileSize).sizeText;
                    trigger = true;
                }
            }
        }
        return trigger;
    }
}
