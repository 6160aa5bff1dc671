/*
 * Counts started activities through one set of activity lifecycle callbacks to tell when the app
 * moves between foreground and background. The start that lifts the count from zero opens a
 * SessionTracker session and sends onForeground and onVisibilityChanged(true) to each listener.
 * The stop that brings it back to zero ends the session and sends onBackground,
 * onVisibilityChanged(false) and onIdle. Listeners are notified from a copy of the list, so a
 * callback may add or remove listeners.
 */
package com.solvivan.rocketclean.pro;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells listeners when the app comes to the foreground (its first activity starts) and goes to
 * the background (its last started activity stops); these start and end the app session.
 */
public final class AppLifecycleMonitor {
    public abstract static class LifecycleListener {
        public void onForeground(boolean isFirstTimeLaunching) {
        }

        public void onBackground() {
        }

        public void onVisibilityChanged(boolean isVisible) {
        }

        /** The app has gone to the background and is idle there. */
        public void onIdle() {
        }
    }

    private static AppLifecycleMonitor instance;
    private static Application registeredWith;

    private final List<LifecycleListener> listeners = new ArrayList<>();
    private int startedCount;
    private boolean launched;

    /**
     * The callbacks are registered the first time and again whenever the application object
     * differs from the one last registered with. The count restarts at zero then, so starts seen
     * through the earlier application don't keep the app counted as visible.
     */
    public static synchronized AppLifecycleMonitor getInstance() {
        if (instance == null) {
            instance = new AppLifecycleMonitor();
        }
        Application application = (Application) AppContext.get().getApplicationContext();
        if (registeredWith != application) {
            registeredWith = application;
            instance.startedCount = 0;
            application.registerActivityLifecycleCallbacks(instance.callbacks);
        }
        return instance;
    }

    private AppLifecycleMonitor() {
    }

    /** No activity of the app is started. */
    public boolean isInBackground() {
        return startedCount == 0;
    }

    public void addListener(LifecycleListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(LifecycleListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private List<LifecycleListener> snapshot() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityStarted(Activity activity) {
            // Post-increment: only the start that moves the count from 0 to 1 reports the
            // foreground. first is true just for the first such transition in this instance's
            // life.
            if (startedCount++ == 0) {
                SessionTracker.startSession();
                boolean first = !launched;
                launched = true;
                for (LifecycleListener listener : snapshot()) {
                    listener.onForeground(first);
                    listener.onVisibilityChanged(true);
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The positive check keeps the count from going negative when a stop arrives for an
            // activity that started before the count was reset, for example after getInstance
            // re-registered.
            if (startedCount > 0 && --startedCount == 0) {
                SessionTracker.endSession();
                for (LifecycleListener listener : snapshot()) {
                    listener.onBackground();
                    listener.onVisibilityChanged(false);
                    listener.onIdle();
                }
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };
}
