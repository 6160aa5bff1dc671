package com.solvivan.rocketclean.pro;

import android.content.pm.ApplicationInfo;

/**
 * Whether the app runs as a debuggable build, where errors that are swallowed otherwise are
 * rethrown.
 */
public final class DebugMode {
    private DebugMode() {
    }

    public static boolean isDebugging() {
        return (AppContext.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
