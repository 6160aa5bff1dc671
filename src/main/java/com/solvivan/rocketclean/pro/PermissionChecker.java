/*
 * Forwards each permission check to PermissionUtils without adding logic.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;

/**
 * PermissionUtils under the name the splash, photo and boost code use.
 */
public final class PermissionChecker {
    private PermissionChecker() {
    }

    /**
     * Checks against the application context, not a caller's context.
     */
    public static boolean hasPermission(String permission) {
        return PermissionUtils.hasPermission(permission);
    }

    /**
     * Despite the generic name, this checks only the storage write permission.
     */
    public static boolean hasPermission(Context context) {
        return PermissionUtils.hasStoragePermission(context);
    }

    /**
     * True on every release below API 23.
     */
    public static boolean hasOverlayPermission(Context context) {
        return PermissionUtils.hasOverlayPermission(context);
    }
}
