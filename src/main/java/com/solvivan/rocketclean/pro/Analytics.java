package com.solvivan.rocketclean.pro;

import android.util.Log;

import java.util.Arrays;
import java.util.Map;

/**
 * The app's event log. A flat event is a name with key/value pairs; a topic event (A/B topic,
 * event) is recorded the same way with the topic as its name. Every other tracker name delegates
 * here.
 */
public final class Analytics {
    static final String TAG = "Analytics";

    private Analytics() {
    }

    public static void logEvent(String name, String... params) {
        Log.i(TAG, name + (params == null || params.length == 0 ? "" : " " + Arrays.toString(params)));
    }

    public static void logEvent(String name, boolean flag, String... params) {
        Log.i(TAG, name + " flag=" + flag + (params == null || params.length == 0 ? "" : " " + Arrays.toString(params)));
    }

    public static void logEvent(String name, Map<String, ?> params) {
        Log.i(TAG, name + (params == null || params.isEmpty() ? "" : " " + params));
    }

    public static void logEventWithParams(String name, String... params) {
        logEvent(name, params);
    }

    public static void logEventWithFlag(String name, boolean flag) {
        logEvent(name, flag);
    }

    public static void log(String name, String... params) {
        logEvent(name, params);
    }

    public static void track(String name, String... params) {
        logEvent(name, params);
    }

    public static void trackEvent(String name, String... params) {
        logEvent(name, params);
    }

    public static void logTopicEvent(String topic, String event) {
        logEvent(topic, event);
    }
}
