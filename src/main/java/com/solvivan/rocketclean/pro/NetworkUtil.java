/*
 * Static checks read afresh on each call: whether any network is connected (through NetworkUtils),
 * whether the keyguard is locked, and whether the app may draw over other apps.
 */
package com.solvivan.rocketclean.pro;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Network state under another name, and the lock-screen and draw-over-apps states.
 */
public final class NetworkUtil {
    private NetworkUtil() {
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isConnected(-1);
    }

    /**
     * Gives the same answer as isNetworkAvailable.
     */
    public static boolean isConnected() {
        return NetworkUtils.isConnected(-1);
    }

    public static boolean isKeyguardLocked() {
        KeyguardManager km = (KeyguardManager) AppContext.get().getSystemService(Context.KEYGUARD_SERVICE);
        // A missing keyguard service is read as unlocked.
        return km != null && km.isKeyguardLocked();
    }

    public static boolean isFloatWindowAllowed() {
        return PermissionUtils.hasOverlayPermission(AppContext.get());
    }
}
