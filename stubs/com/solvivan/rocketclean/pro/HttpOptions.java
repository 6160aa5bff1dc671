package com.solvivan.rocketclean.pro;

/**
 * Stand-in for the maker's device-SDK option setters.
 */
public final class HttpOptions {
    public static void setConnectTimeout(HttpClientOptions options, int millis) {
        options.connectTimeout = millis;
    }

    public static void setReadTimeout(HttpClientOptions options, int millis) {
        options.readTimeout = millis;
    }
}
