package com.solvivan.rocketclean.pro;

/**
 * The session id of SessionTracker under the names the main and done pages use; the id counts the
 * sessions so far.
 */
public final class SessionManager {
    private SessionManager() {
    }

    public static int getSessionId() {
        return SessionTracker.getSessionId();
    }

    public static int getSessionCount() {
        return SessionTracker.getSessionId();
    }
}
