package net.vallara.autopilot;

import android.util.Log;

/**
 * Stand-in for the maker's autopilot (A/B topic) event reporter: events go to the log.
 */
public final class c_2 {
    private c_2() {
    }

    public static void a(String event) {
        Log.i("Autopilot", event);
    }

    public static void a(String topic, String event) {
        Log.i("Autopilot", topic + " " + event);
    }
}
