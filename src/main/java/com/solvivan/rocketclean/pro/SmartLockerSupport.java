package com.solvivan.rocketclean.pro;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * Whether this device can show the smart locker (the app's own lock screen): it needs the system
 * keyguard service.
 */
public final class SmartLockerSupport {
    private SmartLockerSupport() {
    }

    public static boolean isSupported() {
        return AppContext.get().getSystemService(Context.KEYGUARD_SERVICE) instanceof KeyguardManager;
    }
}
