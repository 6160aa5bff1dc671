package com.solvivan.rocketclean.pro;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

/**
 * Permission states: runtime permissions (storage by default), usage access (app lock, app sizes),
 * this app's accessibility service and drawing over other apps.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(AppContext.get(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermission(Context context) {
        return hasStoragePermission(context);
    }

    /** Usage access, which the app lock and the app-size scan need. */
    public static boolean hasUsageAccess() {
        if (Build.VERSION.SDK_INT < 21) {
            return true;
        }
        Context context = AppContext.get();
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps != null && appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * The app lock still waits for usage access: until it has it, the lock's own pages ask for no
     * PIN either.
     */
    public static boolean isGranted() {
        return !hasUsageAccess();
    }

    public static boolean hasRequiredPermission() {
        return hasUsageAccess();
    }

    public static boolean isAppSizeAccessible() {
        return hasUsageAccess();
    }

    public static boolean isAccessibilityGranted() {
        Context context = AppContext.get();
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return !TextUtils.isEmpty(services) && services.contains(context.getPackageName() + "/");
    }

    public static boolean hasOverlayPermission(Context context) {
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
    }
}
