/*
 * Picks the handler that results are posted to, falling back to one shared main-thread handler,
 * and reads and names the store's numeric response codes.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Helpers for the billing flow: the thread results are delivered on, and the store's response
 * codes.
 */
public final class BillingUtils {
    private static Handler mainHandler;

    private BillingUtils() {
    }

    /** The given handler, or the main thread's when none is given. */
    public static synchronized Handler getHandler(Handler handler) {
        if (handler != null) {
            return handler;
        }
        // Made on first need and then reused; the method is synchronized so two threads cannot
        // create two.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static Context getContext() {
        return AppContext.getContext();
    }

    /** RESPONSE_CODE of a store answer; a missing code means OK (0). */
    public static int getResponseCode(Bundle bundle) {
        // The code may be an Integer or a Long; a Long is narrowed to int, so 7L gives 7, and any
        // other type throws IllegalArgumentException.
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null) {
            return 0;
        }
        if (code instanceof Integer) {
            return (Integer) code;
        }
        if (code instanceof Long) {
            return (int) (long) (Long) code;
        }
        throw new IllegalArgumentException("Unexpected type for bundle response code: " + code.getClass().getName());
    }

    public static String getResponseDesc(int code) {
        // Codes 0 to 8 and the listed negative codes have fixed texts; anything else, such as 42,
        // gives "Unknown response 42".
        switch (code) {
            case 0: return "OK";
            case 1: return "User Canceled";
            case 2: return "Service Unavailable";
            case 3: return "Billing Unavailable";
            case 4: return "Item unavailable";
            case 5: return "Developer Error";
            case 6: return "Error";
            case 7: return "Item Already Owned";
            case 8: return "Item not owned";
            case -1001: return "Remote exception during initialization";
            case -1002: return "Bad response received";
            case -1004: return "Send intent failed";
            case -1008: return "Unknown error";
            case -2000: return "Is Restoring";
            default: return "Unknown response " + code;
        }
    }
}
