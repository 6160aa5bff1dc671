/*
 * Sends the user to notification access and then closes itself. startAuthFlow opens the organizer
 * if access is already enabled; otherwise it starts this activity carrying the system
 * listener-settings intent. handleIntent forwards that intent, or finishes at once when the finish
 * action arrives or access is already granted. finishAuthFlow relaunches this activity with
 * clear-task flags and the finish action to close it.
 */
package com.solvivan.rocketclean.pro;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

public class NotificationAuthProxyActivity extends BaseActivity {
    public static void startAuthFlow() {
        Intent intent;
        if (GuideStateManager.isEnabled()) {
            // Already enabled: open the organizer directly
            intent = new Intent(AppContext.get(), NotificationOrganizerActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            // Otherwise open this activity, which forwards to the system listener settings
            intent = new Intent(AppContext.get(), NotificationAuthProxyActivity.class);
            // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the proxy out of the back stack and
            // recents; NEW_TASK is needed because it starts from the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            Intent sysActionIntent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            sysActionIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("EXTRA_ACTION_INTENT", sysActionIntent);
        }
        AppContext.get().startActivity(intent);
    }

    /**
     * With NEW_TASK, CLEAR_TASK clears the task holding this activity before the new instance
     * starts, and the finish action makes that instance close at once.
     */
    public static void finishAuthFlow() {
        Intent finishIntent = new Intent(AppContext.get(), NotificationAuthProxyActivity.class);
        finishIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finishIntent.setAction("ACTION_FINISH_ACTIVITY");
        AppContext.get().startActivity(finishIntent);
    }

    @Override
    public final int getThemeResId() {
        return R.style.jb;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // An intent delivered to an existing instance takes the same path as the first one.
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void handleIntent(Intent intent) {
        // The transition animation is turned off before any branch finishes.
        overridePendingTransition(0, 0);
        if ("ACTION_FINISH_ACTIVITY".equals(intent.getAction())) {
            finish();
        } else if (NotificationAccessChecker.isEnabled(this)) {
            // Already authorized: nothing left to forward
            finish();
        } else {
            // The finally block finishes the proxy whether or not forwarding worked; failures to
            // start the settings screen are swallowed.
            try {
                Intent actionIntent = intent.getParcelableExtra("EXTRA_ACTION_INTENT");
                if (actionIntent != null) {
                    try {
                        startActivity(actionIntent);
                    } catch (ActivityNotFoundException | SecurityException | NullPointerException ignored) {
                    }
                }
            } finally {
                finish();
            }
        }
    }
}
