/*
 * register hooks lifecycle callbacks into the application. After that, each resume stores the
 * activity, and a pause clears it only if it is the stored one. This way a pause that arrives
 * after the next activity's resume does not wipe the newer activity. The reference is weak, so
 * getCurrentActivity returns null before registration, while no activity is resumed, or once the
 * activity is collected.
 */
package com.solvivan.rocketclean.pro;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * The activity the user sees now (the last one resumed and not yet paused), for vendor SDKs that
 * show their ads from an activity.
 */
public final class ActivityTracker {
    private static WeakReference<Activity> current = new WeakReference<>(null);
    private static Application registeredWith;

    private ActivityTracker() {
    }

    static synchronized void register(Application application) {
        // Registering the same application again does nothing, which keeps it to one set of
        // callbacks. A different application resets the current activity and gets its own
        // callbacks.
        if (registeredWith == application) {
            return;
        }
        registeredWith = application;
        current = new WeakReference<>(null);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                current = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (current.get() == activity) {
                    current = new WeakReference<>(null);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static Activity getCurrentActivity() {
        return current.get();
    }
}
