package com.solvivan.rocketclean.pro;

import android.util.Log;

/**
 * Stand-in for the maker's autopilot event reporter. No analytics server is reached: events are
 * written to logcat.
 */
public final class EventReporter {
    public static final EventReporter instance = new EventReporter();

    public static final class Sender {
        public void send(String name, Double value, EventParams params, EventParams autopilotParams) {
            Log.d("EventReporter", name + " " + value + " " + params + " " + autopilotParams);
        }
    }

    private final Sender sender = new Sender();

    public Sender getSender() {
        return sender;
    }
}
