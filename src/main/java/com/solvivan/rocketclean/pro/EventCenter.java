/*
 * Keeps a list of observers per action in a static map guarded by the class lock. sendEvent copies
 * the list under that lock and posts one runnable to the main looper, which calls each observer in
 * the order it was added. Delivery is asynchronous even when sent from the main thread.
 */
package com.solvivan.rocketclean.pro;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-process event bus: observers are added per action and told on the main thread.
 */
public final class EventCenter {
    private static final Map<String, List<EventObserver>> observers = new HashMap<>();

    private EventCenter() {
    }

    public static synchronized void addObserver(String action, EventObserver observer) {
        List<EventObserver> list = observers.get(action);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(action, list);
        }
        // Adding the same observer twice for one action keeps a single entry, so it hears each
        // event once.
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    /** Removes the observer from every action. */
    public static synchronized void removeObserver(EventObserver observer) {
        for (List<EventObserver> list : observers.values()) {
            list.remove(observer);
        }
    }

    public static void sendEvent(final String action, EventBundle params) {
        final EventData data = new EventData(params);
        final List<EventObserver> targets;
        synchronized (EventCenter.class) {
            List<EventObserver> list = observers.get(action);
            // The snapshot is taken at send time, so later adds or removes do not change who gets
            // this event.
            targets = list == null ? new ArrayList<EventObserver>() : new ArrayList<>(list);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (EventObserver observer : targets) {
                    observer.onEvent(action, data);
                }
            }
        });
    }
}
