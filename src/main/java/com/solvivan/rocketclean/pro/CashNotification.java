/*
 * Posts the cash notification by queueing a NotificationHelper task, keyed by a fixed resource id,
 * on TaskRunner.
 */
package com.solvivan.rocketclean.pro;

public class CashNotification {
    public static final String TAG = CashNotification.class.getSimpleName();

    public static void postCashNotification() {
        int notificationId = CashCenterR.id.cash_notification_id;
        TaskRunner.post(new NotificationHelper.NotificationTask(notificationId));
    }
}
