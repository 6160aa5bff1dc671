package com.solvivan.rocketclean.pro;

import android.content.Context;

/**
 * Network state under the name the H5 game screens use.
 */
public final class NetworkUtil2 {
    private NetworkUtil2() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isConnected(-1);
    }

    public static boolean isConnected(Context context) {
        return NetworkUtils.isConnected(-1);
    }
}
