package com.solvivan.rocketclean.pro;

/**
 * Stand-in for the maker's device-SDK HTTP client options: timeouts in milliseconds.
 */
public final class HttpClientOptions {
    int connectTimeout = 15000;
    int readTimeout = 15000;
}
