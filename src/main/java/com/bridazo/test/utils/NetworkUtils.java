package com.bridazo.test.utils;

/**
 * com.solvivan.rocketclean.pro.NetworkUtils under the name the done-page ad screen uses.
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isNetworkConnected() {
        return com.solvivan.rocketclean.pro.NetworkUtils.isNetworkConnected();
    }
}
