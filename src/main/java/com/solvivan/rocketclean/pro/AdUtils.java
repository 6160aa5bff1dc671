package com.solvivan.rocketclean.pro;

import android.content.Context;

/**
 * Helpers of the ad layer.
 */
public final class AdUtils {
    private AdUtils() {
    }

    /** The permission that guards the ad layer's broadcasts: only this app may receive them. */
    public static String getSecurityPermission(Context context) {
        return context.getPackageName() + ".permission.AD_BROADCAST";
    }
}
