package com.solvivan.rocketclean.pro;

/**
 * Stand-in for the maker's device-SDK request signature: the one-time value a reply must carry.
 */
public final class SignatureInfo {
    final String value;

    SignatureInfo(String value) {
        this.value = value;
    }
}
