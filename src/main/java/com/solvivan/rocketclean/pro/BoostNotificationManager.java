/*
 * A lazily created singleton keeps the ongoing notification, id 665000, in step with the app-boost
 * switch. Creating it registers a main-thread ContentObserver on the switch URI and runs
 * refreshNotification once; each later change re-runs it. refreshNotification cancels the
 * notification when the switch is off. Otherwise it builds one on TaskExecutor's executor and
 * posts it only if no newer refresh has started, tracked by refreshGeneration under this object's
 * lock. showNotification posts a variant with a different background right away on the caller's
 * thread, then half a second later hands back to refreshNotification, and both builders fill up to
 * six running-app icons through buildRemoteViews.
 */
package com.solvivan.rocketclean.pro;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.bridazo.test.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows or removes the ongoing app-boost notification, id 665000, to match the switch read through
 * BoostSettings, and keeps it matched as the switch changes.
 */
public final class BoostNotificationManager {

    /**
     * Icon slots in display order; their count caps how many running-app icons the notification
     * shows.
     */
    private static final int[] NOTIFICATION_VIEW_IDS = new int[] {
            R.id.b6r,
            R.id.b6s,
            R.id.b6t,
            R.id.b6u,
            R.id.b6v,
            R.id.b6w
    };

    // Counts refreshes so a background build started before a later refresh does not post.
    // Guarded by this.
    private int refreshGeneration;

    // Singleton
    private BoostNotificationManager() {
        // The Handler puts onChange, and so refreshNotification, on the main thread. Passing true
        // also reports changes to URIs below the switch URI.
        AppContext.getContext().getContentResolver().registerContentObserver(
                BoostSettings.getToggleSwitchUri(), true,
                new ContentObserver(new Handler(Looper.getMainLooper())) {
                    @Override
                    public void onChange(boolean selfChange) {
                        refreshNotification();
                    }
                });

        // Apply the current switch state once.
        refreshNotification();
    }

    public static BoostNotificationManager getInstance() {
        // Holder's static initializer runs on the first getInstance call. Class initialization
        // guarantees the constructor runs only once, even under concurrent calls.
        return Holder.instance;
    }

    static final class Holder {
        public static BoostNotificationManager instance = new BoostNotificationManager();
    }

    private void refreshNotification() {
        final boolean appBoostSwitchOn = BoostSettings.isAppBoostSwitchOn();
        final int generation;
        synchronized (this) {
            // Taken before the branch so a cancel also voids builds still in flight. For example,
            // refresh A (on) takes 1 and starts building, refresh B (off) takes 2 and cancels,
            // then A sees 1 != 2 and does not post.
            generation = ++refreshGeneration;
        }
        if (!appBoostSwitchOn) {
            NotificationManager mgr = (NotificationManager) AppContext.getContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (mgr != null) {
                // Cancel holds the same lock as the check-and-notify below. A background post
                // therefore either finishes before the cancel or sees the newer generation and
                // skips.
                synchronized (this) {
                    mgr.cancel(665000);
                }
            }
        } else {
            // Asynchronous
            TaskExecutor.getInstance().executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Runs on the executor thread, including the running-app lookup and icon
                    // loading.
                    Notification n = buildNotification();
                    if (n != null) {
                        NotificationManager notificationManager =
                                (NotificationManager) AppContext.getContext()
                                        .getSystemService(Context.NOTIFICATION_SERVICE);
                        if (notificationManager != null) {
                            // On Android O and later a notification needs an existing channel.
                            // This id matches setChannelId in buildNotification, and creating a
                            // channel that already exists does not fail.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                NotificationChannel
                                        channel = null;
                                try {
                                    channel = new NotificationChannel(
                                            "OptimizerApplicationChannel",
                                            "OptimizerApplicationChannel",
                                            NotificationManager.IMPORTANCE_LOW);
                                    notificationManager.createNotificationChannel(channel);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            synchronized (BoostNotificationManager.this) {
                                // Only the newest refresh posts; a stale build is dropped.
                                if (generation == refreshGeneration) {
                                    notificationManager.notify(665000, n);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the regular ongoing notification: running-app icons, the R.drawable.n3 background,
     * and a tap that opens MainActivity carrying the app-boost jump extra and origin Toggle.
     */
    private static Notification buildNotification() {
        List<String> packageNames = new ArrayList<>();
        for (AppInfo appInfo : RunningAppRepository.getRunningApps()) {
            packageNames.add(appInfo.packageName);
        }
        RemoteViews contentView = buildRemoteViews(packageNames);

        PendingIntent contentIntent;
        {
            Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
            intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO",
                    "EXTRA_VALUE_APP_BOOST");
            intent.putExtra("APP_ENTRANCE_ORIGIN", "Toggle");
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
            );
            // Request code 665000 with FLAG_UPDATE_CURRENT makes this method and showNotification
            // share one PendingIntent. Its extras are replaced rather than a second intent being
            // created.
            contentIntent = PendingIntent.getActivity(AppContext.getContext(),
                    665000, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(AppContext.getContext());
        mBuilder.setContentIntent(contentIntent);

        mBuilder.setOngoing(true);
        mBuilder.setSmallIcon(R.mipmap.q)
                .setContent(contentView)
                .setWhen(0L);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                // 2 is the value of PRIORITY_MAX.
                mBuilder.setPriority(2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Must match the channel created in refreshNotification and showNotification.
            mBuilder.setChannelId("OptimizerApplicationChannel");
        }

        Notification n = mBuilder.build();
        return n;
    }

    /**
     * Returns the notification layout with its title texts, background and icon slots filled;
     * slots without an icon stay hidden.
     */
    private static RemoteViews buildRemoteViews(List<String> packageNames) {
        RemoteViews contentView =
                new RemoteViews(AppContext.getContext().getPackageName(),
                        R.layout.qy);
        contentView.setImageViewBitmap(R.id.cc, DimenUtils.drawableToBitmap(
                AppContext.getContext().getResources().getDrawable(R.drawable.ak6)));

        contentView.setInt(R.id.atj,
                "setBackgroundResource", R.drawable.n3);
        contentView.setTextViewText(R.id.by,
                AppContext.getContext().getResources().getString(R.string.ey));
        contentView.setTextViewText(R.id.bk8,
                AppContext.getContext().getResources().getString(R.string.a8t));
        // Hide all slots first so that any slot left without an icon stays gone.
        for (int viewId : NOTIFICATION_VIEW_IDS) {
            contentView.setViewVisibility(viewId, View.GONE);
        }

        // Draw app icons for the notification.
        List<Drawable> drawables = new ArrayList<>();
        // Only the first six packages are looked at, and packages with no icon are skipped, so
        // icons pack to the left. With eight packages where the third has no icon, five icons fill
        // slots one to five and slot six stays hidden.
        for (int i = 0; i < packageNames.size() && i < NOTIFICATION_VIEW_IDS.length; i++) {
            String packageName = packageNames.get(i);
            Drawable d = AppIconLoader.loadIcon(packageName);
            if (d != null) {
                drawables.add(d);
            }
        }
        for (int i = 0; i < drawables.size(); i++) {
            contentView.setViewVisibility(NOTIFICATION_VIEW_IDS[i], View.VISIBLE);
            contentView.setImageViewBitmap(NOTIFICATION_VIEW_IDS[i],
                    DimenUtils.drawableToBitmap(drawables.get(i)));
        }
        // When there are more than six packages and all six icons loaded, the last slot's image is
        // replaced by R.drawable.gu. Eight packages then show apps one to five plus that drawable.
        // If any icon was missing, the extra apps get no such slot.
        if (packageNames.size() > NOTIFICATION_VIEW_IDS.length
                && drawables.size() == NOTIFICATION_VIEW_IDS.length) {
            contentView.setImageViewBitmap(NOTIFICATION_VIEW_IDS[NOTIFICATION_VIEW_IDS.length - 1],
                    DimenUtils.drawableToBitmap(AppContext.getContext(), R.drawable.gu));
        }

        drawables.clear();

        return contentView;
    }

    /**
     * Package-private entry used by AppBoosterProvider.call. It builds and posts synchronously on
     * the caller's thread and does not touch refreshGeneration, so a background refresh already in
     * flight can still replace it.
     */
    void showNotification() {
        List<String> packageNames = new ArrayList<>();
        for (AppInfo appInfo : RunningAppRepository.getRunningApps()) {
            packageNames.add(appInfo.packageName);
        }
        RemoteViews contentView = buildRemoteViews(packageNames);

        {
            // Overrides the R.drawable.n3 background set in buildRemoteViews with R.color.c_. This
            // is the only difference from the notification that buildNotification makes.
            contentView.setInt(R.id.atj,
                    "setBackgroundResource", R.color.c_);
        }

        PendingIntent contentIntent;
        {
            Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
            intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO",
                    "EXTRA_VALUE_APP_BOOST");
            intent.putExtra("APP_ENTRANCE_ORIGIN", "Toggle");
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
            );
            contentIntent = PendingIntent.getActivity(AppContext.getContext(),
                    665000, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(AppContext.getContext());
        mBuilder.setContentIntent(contentIntent);

        mBuilder.setOngoing(true);
        mBuilder.setSmallIcon(R.mipmap.q)
                .setContent(contentView)
                .setWhen(0L);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                mBuilder.setPriority(2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder.setChannelId("OptimizerApplicationChannel");
        }

        Notification n = mBuilder.build();
        try {
            NotificationManager notificationManager =
                    (NotificationManager) AppContext.getContext()
                            .getSystemService(Context.NOTIFICATION_SERVICE);
            if (n != null && notificationManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = null;
                    try {
                        channel = new NotificationChannel("OptimizerApplicationChannel",
                                "OptimizerApplicationChannel", NotificationManager.IMPORTANCE_LOW);
                        notificationManager.createNotificationChannel(channel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Posted without the generation check or the lock, unlike in refreshNotification.
                notificationManager.notify(665000, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // After 500 ms refreshNotification runs on the main thread. It replaces this variant with
        // the regular notification, or cancels it if the switch is off by then.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshNotification();
            }
        }, 500);
    }
}
