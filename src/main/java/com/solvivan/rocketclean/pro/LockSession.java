package com.solvivan.rocketclean.pro;

/** The app session the app lock's own pages were unlocked in: a new session asks again. */
public final class LockSession {

    private LockSession() {
    }

    public static int getCurrentId() {
        return SessionManager.getSessionId();
    }
}
