package com.solvivan.rocketclean.pro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

/**
 * Permission states the boost, scan and guide screens check (through PermissionUtils), the
 * settings pages that grant them, and a record of which runtime-permission requests were made.
 */
public final class DeviceStateChecker {
    private DeviceStateChecker() {
    }

    /** Whether the device has the usage-access settings page, which the app-size features need. */
    public static boolean isSupported() {
        Context context = AppContext.get();
        return Build.VERSION.SDK_INT >= 21 && new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                .resolveActivity(context.getPackageManager()) != null;
    }

    public static boolean hasUsageAccess() {
        return PermissionUtils.hasUsageAccess();
    }

    /** Storage access, the permission the big-files scan's request flow (DialogHelper) asks for. */
    public static boolean hasUsageAccess(Context context) {
        return PermissionUtils.hasStoragePermission(context);
    }

    /** The app lock still needs usage access. */
    public static boolean hasRequiredPermission() {
        return !PermissionUtils.hasUsageAccess();
    }

    /** Opens the page where usage access for the app lock is granted. */
    public static void showPermissionGuide(Activity activity) {
        openUsageAccessSettings(activity);
    }

    public static void openUsageAccessSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }

    public static boolean isAccessibilityEnabled() {
        return PermissionUtils.isAccessibilityGranted();
    }

    public static boolean isAccServiceEnabled() {
        return PermissionUtils.isAccessibilityGranted();
    }

    /** The power boost's permission: this app's accessibility service. */
    public static boolean hasPermission() {
        return PermissionUtils.isAccessibilityGranted();
    }

    public static void openAccessibilitySettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
    }

    public static boolean isOverlayPermissionGranted() {
        return PermissionUtils.hasOverlayPermission(AppContext.get());
    }

    public static boolean isFloatWindowEnabled() {
        return PermissionUtils.hasOverlayPermission(AppContext.get());
    }

    public static void openFloatWindowSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
    }

    public static boolean hasStoragePermission(Context context) {
        return PermissionUtils.hasStoragePermission(context);
    }

    public static boolean isPermissionGranted(Context context) {
        return PermissionUtils.hasStoragePermission(context);
    }

    /** The screen is off, so a long scan does not compete with the user. */
    public static boolean isDeviceIdle(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && !pm.isInteractive();
    }

    public static void markPermissionRequested(int requestCode) {
        PreferenceStore.get(AppContext.get(), "optimizer_permission_request").putBoolean("REQUESTED_" + requestCode, true);
    }

    public static boolean isPermissionRequested(int requestCode) {
        return PreferenceStore.get(AppContext.get(), "optimizer_permission_request").getBoolean("REQUESTED_" + requestCode, false);
    }
}
