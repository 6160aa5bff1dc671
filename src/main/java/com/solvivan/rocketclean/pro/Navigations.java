/*
 * Starts an activity and reports whether it started, returning false instead of throwing when no
 * activity matches the intent or the start is refused.
 */
package com.solvivan.rocketclean.pro;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * Starts activities without letting a missing target crash the caller.
 */
public final class Navigations {
    private Navigations() {
    }

    public static boolean startActivitySafely(Context context, Intent intent) {
        // A start from a non-activity context needs a new task. The flag is added to the caller's
        // own intent object.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }
}
