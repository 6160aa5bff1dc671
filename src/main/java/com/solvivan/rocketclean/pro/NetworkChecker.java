package com.solvivan.rocketclean.pro;

/**
 * Network state under the name the free-trial screens use.
 */
public final class NetworkChecker {
    private NetworkChecker() {
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isConnected(-1);
    }
}
