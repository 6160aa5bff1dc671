package com.solvivan.rocketclean.pro;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Whether the app lock is switched on, with listeners told when it changes.
 */
public final class ToggleMonitor {
    /** Told on each change of the app lock switch. */
    public interface Listener {
        void onEnabled();

        void onDisabled();
    }

    private static final ToggleMonitor INSTANCE = new ToggleMonitor();

    public final AtomicBoolean enabled = new AtomicBoolean(false);
    private final List<Listener> listeners = new ArrayList<>();

    private ToggleMonitor() {
    }

    public static ToggleMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(Listener listener) {
        listeners.add(listener);
    }

    /** Sets the switch; listeners hear only a real change. */
    public void setEnabled(boolean on) {
        if (enabled.getAndSet(on) == on) {
            return;
        }
        List<Listener> current;
        synchronized (this) {
            current = new ArrayList<>(listeners);
        }
        for (Listener listener : current) {
            if (on) {
                listener.onEnabled();
            } else {
                listener.onDisabled();
            }
        }
    }
}
