/*
 * Wraps a NotificationCompat builder for the app's own notifications and adds two things: a public
 * content-intent field and extra raw flags. build applies both last.
 */
package com.solvivan.rocketclean.pro;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

/**
 * Notifications the app posts itself: a builder that also takes the content intent as a field
 * and raw Notification flags.
 */
public final class Notifications {
    static final String CHANNEL_PROMOTION = "Promotion";

    private Notifications() {
    }

    public static final class Builder {
        private final NotificationCompat.Builder builder;
        private int flags;
        public PendingIntent contentIntent;

        /**
         * Without a channel id, the notification goes to the promotion channel.
         */
        public Builder(Context context) {
            this(context, CHANNEL_PROMOTION);
        }

        public Builder(Context context, String channelId) {
            builder = NotificationBuilder.create(context, channelId);
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setContent(RemoteViews views) {
            builder.setContent(views);
            return this;
        }

        public Builder setWhen(long when) {
            builder.setWhen(when);
            return this;
        }

        /**
         * Flags accumulate with bitwise OR, so repeated calls keep earlier flags and a duplicate
         * flag changes nothing.
         */
        public Builder addFlag(int flag) {
            flags |= flag;
            return this;
        }

        public Notification build() {
            // Read only at build time, so contentIntent may be set any time before; left null, the
            // notification has no content intent.
            builder.setContentIntent(contentIntent);
            Notification notification = builder.build();
            // OR'd onto the built notification, so they add to the flags the builder itself set
            // rather than replace them.
            notification.flags |= flags;
            return notification;
        }
    }
}
