/*
 * Listens for session start and end broadcasts and, on either one, clears both the pending and
 * running scan flags in ScanStateStore through the application context.
 */
package com.solvivan.rocketclean.pro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class SessionReceiver2 extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or action, and any other action, is ignored without touching the flags.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        if (TextUtils.equals(intent.getAction(), "hs.app.session.SESSION_START")) {
            ScanStateStore.setScanPending(AppContext.get(), false);
            ScanStateStore.setScanRunning(AppContext.get(), false);
        } else if (TextUtils.equals(intent.getAction(), "hs.app.session.SESSION_END")) {
            ScanStateStore.setScanPending(AppContext.get(), false);
            ScanStateStore.setScanRunning(AppContext.get(), false);
        }
    }
}
