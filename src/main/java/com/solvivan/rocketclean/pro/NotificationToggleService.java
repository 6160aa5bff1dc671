package com.solvivan.rocketclean.pro;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * Keeps the toggle bar's first notification (53912) in the foreground while the toggle is switched
 * on, and stops when it is switched off.
 */
public class NotificationToggleService extends Service {
    private static NotificationToggleService running;

    public static void start(Context context) {
        Intent intent = new Intent(context, NotificationToggleService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /** Brings a running service in line with the switch. */
    public static void refresh() {
        if (running != null) {
            running.update();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        running = this;
        update();
        return START_STICKY;
    }

    private void update() {
        Notification notification = SwitchSettingsProvider.isNotificationToggleOn(this)
                ? ScanTracker.getInstance().createNotification() : null;
        if (notification != null) {
            startForeground(53912, notification);
        } else {
            stopForeground(true);
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        running = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
