/*
 * Builds a platform Notification from a legacy Notification plus separate fields, carrying
 * support-library extras keys. BuilderImpl's constructor copies the Notification's fields and the
 * loose arguments into a Notification.Builder and collects extras in its own Bundle. addAction
 * writes each action into the builder and keeps the Bundle it returns. build then attaches the
 * collected action extras and the extras, builds, and overrides the custom views, so actions must
 * be added before build to be included.
 */
package com.solvivan.rocketclean.pro;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.List;

final class NotificationCompatImpl {
    public static final class BuilderImpl implements NotificationBuilder, NotificationExtender {
        private Notification.Builder builder;
        private RemoteViews contentView;
        private RemoteViews bigContentView;
        private Bundle extras;
        private List<Bundle> actionBundles = new ArrayList<>();


        public BuilderImpl(Context context, Notification n,
                           CharSequence contentTitle, CharSequence contentText,
                           CharSequence contentInfo, RemoteViews tickerView, int number,
                           PendingIntent contentIntent, PendingIntent fullScreenIntent, Bitmap largeIcon,
                           int progressMax, int progress, boolean progressIndeterminate, boolean showWhen,
                           boolean useWhen, int priorityCompat, CharSequence subText, boolean localOnly,
                           ArrayList<String> people,
                           Bundle extras, String groupKey, boolean groupSummary, String sortKey,
                           RemoteViews contentView, RemoteViews bigContentView) {
            // Flag bits of n become booleans: ongoing, alert-once and auto-cancel each follow
            // their own flag, and FLAG_HIGH_PRIORITY decides whether the full-screen intent is
            // high priority. useWhen drives the chronometer, while showWhen controls the
            // timestamp.
            builder = new Notification.Builder(context)
                .setWhen(n.when)
                .setShowWhen(showWhen)
                .setSmallIcon(n.icon, n.iconLevel)
                .setContent(n.contentView)
                .setTicker(n.tickerText, tickerView)
                .setSound(n.sound, n.audioStreamType)
                .setVibrate(n.vibrate)
                .setLights(n.ledARGB, n.ledOnMS, n.ledOffMS)
                .setOngoing((n.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((n.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((n.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setDefaults(n.defaults)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setSubText(subText)
                .setContentInfo(contentInfo)
                .setContentIntent(contentIntent)
                .setDeleteIntent(n.deleteIntent)
                .setFullScreenIntent(fullScreenIntent, (n.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                .setLargeIcon(largeIcon)
                .setNumber(number)
                .setUsesChronometer(useWhen)
                .setPriority(priorityCompat)
                .setProgress(progressMax, progress, progressIndeterminate);
            // A new Bundle keeps the keys added below out of the caller's extras. The caller's
            // entries are copied first, so the keys below override any entry of the same name.
            this.extras = new Bundle();
            if (extras != null) {
                this.extras.putAll(extras);
            }
            // A null or empty people list adds no key.
            if (people != null && !people.isEmpty()) {
                this.extras.putStringArray("android.people", people.toArray(new String[people.size()]));
            }
            if (localOnly) {
                this.extras.putBoolean("android.support.localOnly", true);
            }
            // Without a groupKey, neither group flag is written. With one, a child that is not the
            // summary gets the side-channel flag instead of the summary flag.
            if (groupKey != null) {
                this.extras.putString("android.support.groupKey", groupKey);
                if (groupSummary) {
                    this.extras.putBoolean("android.support.isGroupSummary", true);
                } else {
                    this.extras.putBoolean("android.support.useSideChannel", true);
                }
            }
            if (sortKey != null) {
                this.extras.putString("android.support.sortKey", sortKey);
            }
            // Kept for build, where a non-null view replaces the one the builder produced from
            // n.contentView; null leaves that view in place.
            this.contentView = contentView;
            this.bigContentView = bigContentView;
        }

        @Override
        public final void addAction(NotificationAction.Action actionCompat) {
            actionBundles.add(NotificationActionUtils.writeActionAndGetExtras(builder, actionCompat));
        }

        @Override
        public final Notification.Builder getBuilder() {
            return builder;
        }

        @Override
        public final Notification build() {
            // When the helper returns null, the actionExtras key is left out.
            SparseArray<Bundle> actionExtrasMap = NotificationActionUtils.buildActionExtrasMap(actionBundles);
            if (actionExtrasMap != null) {
                extras.putSparseParcelableArray("android.support.actionExtras", actionExtrasMap);
            }
            // Extras are set just before building, so every action added before this call is
            // included.
            builder.setExtras(extras);
            Notification n = builder.build();
            if (contentView != null) {
                n.contentView = contentView;
            }
            if (bigContentView != null) {
                n.bigContentView = bigContentView;
            }
            return n;
        }
    }
}
