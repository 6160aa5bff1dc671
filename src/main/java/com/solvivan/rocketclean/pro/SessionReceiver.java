/*
 * Tracks app sessions in BoostPrefs from session broadcasts. A start with a new id resets the
 * real-clean flag. It marks the clean as still valid when the last session with a real clean ended
 * under 120 s (120000 ms) ago. An end records its time only if a real clean happened.
 */
package com.solvivan.rocketclean.pro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SessionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("hs.app.session.SESSION_START")) {
            // A missing id reads as -2; a repeated start for the stored id changes nothing.
            if (BoostPrefs.getSessionId() == intent.getIntExtra("hs.app.session.SESSION_ID", -2)) {
                return;
            }
            BoostPrefs.setSessionId(intent.getIntExtra("hs.app.session.SESSION_ID", -2));
            BoostPrefs.setRealCleanInSession(false);
            if (System.currentTimeMillis() - BoostPrefs.getLastCleanSessionEndTime() < 120000) {
                BoostPrefs.setCleanValidInSession(true);
            } else {
                BoostPrefs.setCleanValidInSession(false);
            }
        }
        if (intent.getAction().equals("hs.app.session.SESSION_END") && BoostPrefs.isRealCleanInSession()) {
            BoostPrefs.setLastCleanSessionEndTime(System.currentTimeMillis());
            BoostPrefs.setRealCleanInSession(false);
        }
    }
}
