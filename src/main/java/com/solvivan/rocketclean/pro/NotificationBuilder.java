/*
 * Returns a NotificationCompat builder bound to a channel id. On API 26 and up it first creates
 * that channel at default importance if none exists by that id. The id also serves as the
 * channel's visible name.
 */
package com.solvivan.rocketclean.pro;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * A notification builder on a channel, creating the channel (named by its id) where the system
 * has channels.
 */
public final class NotificationBuilder {
    private NotificationBuilder() {
    }

    public static NotificationCompat.Builder create(Context context, String channelId) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // An existing channel is left as it is, so settings the user changed on it are kept.
            if (manager != null && manager.getNotificationChannel(channelId) == null) {
                manager.createNotificationChannel(new NotificationChannel(channelId, channelId,
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
        return new NotificationCompat.Builder(context, channelId);
    }
}
