/*
 * Lazily creates a single shared InstanceHolder, alongside a static overlay layout reference and a
 * ready flag.
 */
package com.solvivan.rocketclean.pro;

import android.annotation.SuppressLint;
import android.widget.RelativeLayout;

public class InstanceHolder {
    @SuppressLint("StaticFieldLeak")
    static RelativeLayout overlayLayout;

    @SuppressLint("StaticFieldLeak")
    private static volatile InstanceHolder instance;

    public static InstanceHolder getInstance() {
        if (null == instance) {
            synchronized (InstanceHolder.class) {
                // The null check is repeated inside the lock, together with the volatile field, so
                // two threads that both saw null create only one instance.
                if (null == instance) {
                    instance = new InstanceHolder();
                }
            }
        }

        return instance;
    }

    boolean ready;
}
