package com.solvivan.rocketclean.pro;

import java.util.HashMap;
import java.util.Map;

/**
 * Why an HTTP request failed: the HTTP status (400 and up) or -1 when no response came.
 */
public final class HttpError {
    public final int code;
    public final String message;

    public HttpError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public Map<String, Object> getUserInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("http_code", code);
        return info;
    }

    @Override
    public String toString() {
        return "HttpError(" + code + ", " + message + ")";
    }
}
