package com.solvivan.rocketclean.pro;

import android.os.Build;
import android.os.MessageQueue;

final class PermissionIdleHandler implements MessageQueue.IdleHandler {
    final SplashActivity activity;

    PermissionIdleHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean queueIdle() {
        if (Build.VERSION.SDK_INT < 26) {
            BoostShortcutHelper.createShortcut(true);
        }
        if (CallAssistantHelper.isSupported()) {
            if (CallAssistantHelper.isAccessAllowed()) {
                Analytics.logEvent("CallAss_IfAccess_Received", new String[]{"AccessType", "Allow"});
            } else {
                Analytics.logEvent("CallAss_IfAccess_Received", new String[]{"AccessType", "NotAllow"});
                if (Build.VERSION.SDK_INT < 23) {
                    new Thread(new com.solvivan.rocketclean.pro.ContactsCheckRunnable(this)).start();
                }
            }
        }
        return false;
    }
}
