package com.solvivan.rocketclean.pro;

/**
 * The number of app sessions so far (SessionTracker's session id), under the name the tools tab
 * uses.
 */
public final class SessionCounter {
    private SessionCounter() {
    }

    public static int getCount() {
        return SessionTracker.getSessionId();
    }
}
