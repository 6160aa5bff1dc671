/*
 * Answers whether the active network is connected, optionally only for one ConnectivityManager
 * type, reading its state on every call. The other network methods all pass -1, which means any
 * type. It also checks whether a package is installed and forwards dp-to-px conversion to
 * DimenUtils.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state (and two small helpers the same screens reach through this name).
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    /** Whether a network of the given ConnectivityManager type is connected; -1 means any type. */
    public static boolean isConnected(int type) {
        ConnectivityManager cm = (ConnectivityManager) AppContext.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // Only the active network is checked. For example, with Wi-Fi active,
        // isConnected(TYPE_MOBILE) is false even if mobile data is also up.
        return info != null && info.isConnected() && (type == -1 || info.getType() == type);
    }

    public static boolean isConnected() {
        return isConnected(-1);
    }

    public static boolean isNetworkAvailable() {
        return isConnected(-1);
    }

    public static boolean isNetworkConnected() {
        return isConnected(-1);
    }

    public static boolean isAvailable(int type) {
        return isConnected(type);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // If the package manager throws NameNotFoundException, the package counts as not
            // installed and the result is false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int dpToPx(float dp) {
        return DimenUtils.dpToPx(dp);
    }
}
