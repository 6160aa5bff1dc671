package com.solvivan.rocketclean.pro;

import java.util.HashMap;
import java.util.Map;

/**
 * An ad-layer error: a numeric code, a readable message and optional extras (such as the vendor
 * that reported it).
 */
public class AdError3 {
    public final int code;
    public final String message;
    private final Map<String, Object> extras = new HashMap<>();

    public AdError3(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    @Override
    public String toString() {
        return "AdError(" + code + ", " + message + ")";
    }
}
