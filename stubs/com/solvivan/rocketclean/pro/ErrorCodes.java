package com.solvivan.rocketclean.pro;

/**
 * Stand-in for the maker's device-SDK error codes: a module digit followed by a four-digit code,
 * like the "00000" of success.
 */
public final class ErrorCodes {
    public static String build(String module, String code) {
        return module + code;
    }
}
