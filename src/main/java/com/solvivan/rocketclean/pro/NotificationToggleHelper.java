/*
 * Holds at most one pending IUserPresentDynamicContent and opens it when the system broadcasts
 * ACTION_USER_PRESENT; a newer call replaces one not yet opened. The receiver is created and
 * registered with the application context on first use and stays registered, so later calls only
 * swap the pending content. isUserPresent reads the keyguard directly and treats a missing
 * keyguard service as present.
 */
package com.solvivan.rocketclean.pro;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.bridazo.test.module.userpresent.IUserPresentDynamicContent;

/**
 * Whether the user is at the unlocked device, and the one action kept until the device is next
 * unlocked.
 */
public final class NotificationToggleHelper {
    private static IUserPresentDynamicContent pendingContent;
    private static BroadcastReceiver userPresentReceiver;

    public static boolean isUserPresent() {
        KeyguardManager keyguardManager = (KeyguardManager) AppContext.getContext().getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager == null || !keyguardManager.isKeyguardLocked();
    }

    /**
     * Keeps the content in place of any kept before; its open() runs at the next unlock.
     */
    public static synchronized void showDynamicContent(IUserPresentDynamicContent content) {
        pendingContent = content;
        // The receiver is registered only once. The class lock held by this synchronized method
        // keeps two callers from each registering a receiver.
        if (userPresentReceiver == null) {
            userPresentReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    IUserPresentDynamicContent content;
                    // The content is taken and cleared under the same lock that showDynamicContent
                    // uses, so each content opens at most once, and open() runs outside the lock.
                    synchronized (NotificationToggleHelper.class) {
                        content = pendingContent;
                        pendingContent = null;
                    }
                    if (content != null) {
                        content.open();
                    }
                }
            };
            IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
            // From API 33 a runtime receiver must declare whether it is exported. A non-exported
            // receiver still gets the system's user-present broadcast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                AppContext.getContext().registerReceiver(userPresentReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                AppContext.getContext().registerReceiver(userPresentReceiver, filter);
            }
        }
    }
}
