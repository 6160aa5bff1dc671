package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

/**
 * The app's foreground session: it starts when a screen starts and ends when the app leaves the
 * foreground (no screen of it started, DeviceState.isInBackground); an end asked for while a screen
 * is still started is ignored. Each new session gets the next id (1 for the first ever), and its
 * start and end are broadcast inside the app as hs.app.session.SESSION_START / SESSION_END.
 */
public final class SessionTracker {
    static final String ACTION_SESSION_START = "hs.app.session.SESSION_START";
    static final String ACTION_SESSION_END = "hs.app.session.SESSION_END";
    static final String EXTRA_SESSION_ID = "hs.app.session.SESSION_ID";

    private static boolean inSession;

    private SessionTracker() {
    }

    private static PreferenceStore store() {
        return PreferenceStore.get(AppContext.get(), "optimizer_session");
    }

    /** The id of the current (or last) session; 0 before the first. */
    public static int getSessionId() {
        return store().getInt("PREF_KEY_SESSION_ID", 0);
    }

    public static void startSession() {
        if (inSession) {
            return;
        }
        inSession = true;
        int sessionId = getSessionId() + 1;
        store().putInt("PREF_KEY_SESSION_ID", sessionId);
        broadcast(new Intent(ACTION_SESSION_START).putExtra(EXTRA_SESSION_ID, sessionId));
    }

    public static void endSession() {
        if (!inSession || !DeviceState.isInBackground()) {
            return;
        }
        inSession = false;
        broadcast(new Intent(ACTION_SESSION_END).putExtra(EXTRA_SESSION_ID, getSessionId()));
    }

    public static void trackEvent(String name, Map<String, ?> params) {
        Analytics.logEvent(name, params);
    }

    private static void broadcast(Intent intent) {
        Context context = AppContext.get();
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
