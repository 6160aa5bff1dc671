/*
 * Undoes PreferenceStore.registerObserver by removing that same observer instance from the given
 * context's content resolver.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.database.ContentObserver;

/**
 * Releases observers registered with PreferenceStore.registerObserver.
 */
public final class ObserverUtils {
    private ObserverUtils() {
    }

    public static void unregisterObserver(Context context, ContentObserver observer) {
        context.getContentResolver().unregisterContentObserver(observer);
    }
}
