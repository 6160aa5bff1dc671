/*
 * Puts a lock screen in front of the activity. On each start, it opens SelfLockActivity for
 * request code 6635 when three things hold: the lock session id differs from the last unlocked
 * one, a password exists, and PermissionUtils.isGranted() is false. A successful unlock stores the
 * session id in a static token, so later starts skip the lock until the session id changes.
 * Cancelling the lock screen finishes the activity.
 */
package com.bridazo.test.module.appprotect;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.solvivan.rocketclean.pro.LockSession;
import com.solvivan.rocketclean.pro.AppLockSettings;
import com.solvivan.rocketclean.pro.EventTracker;
import com.solvivan.rocketclean.pro.PermissionUtils;
import com.bridazo.test.module.appprotect.lockscreen.SelfLockActivity;

@SuppressLint("Registered")
public class HSAppLockActivityWithLock extends HSAppLockActivity {
    /**
     * Static, so one unlock covers every instance of this class in the process.
     */
    private static int lastUnlockToken = -1;
    /**
     * When true, the next start that would show the lock skips it once and records the current
     * session as unlocked.
     */
    protected boolean pendingUnlock;
    protected boolean started;
    protected boolean awaitingResult;

    public static int getLastUnlockToken() {
        return lastUnlockToken;
    }

    public static void setLastUnlockToken(int val) {
        lastUnlockToken = val;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // The parent handles its results first, so password-set results are still processed.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 6635) {
            if (resultCode == RESULT_OK) {
                setLastUnlockToken(LockSession.getCurrentId());
                awaitingResult = false;
            } else if (resultCode == RESULT_CANCELED) {
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;

        // Show the lock screen when the session changed since the last unlock
        if (LockSession.getCurrentId() != getLastUnlockToken() && AppLockSettings.hasPassword() && !PermissionUtils.isGranted()) {
            if (pendingUnlock) {
                pendingUnlock = false;
                setLastUnlockToken(LockSession.getCurrentId());
            } else {
                // SINGLE_TOP with CLEAR_TOP reuses an existing lock screen in the task instead of
                // stacking a second one. The two launch extras are copied through only when set on
                // this activity's Intent.
                Intent intent = new Intent(this, SelfLockActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (getIntent().getBooleanExtra("INTENT_EXTRA_LAUNCH_FROM_APPLOCK_OUTSIDE", false)) {
                    intent.putExtra("INTENT_EXTRA_LAUNCH_FROM_APPLOCK_OUTSIDE", true);
                }

                if (getIntent().getBooleanExtra("INTENT_EXTRA_POP_FORGET_PASSWORD_HINT_DIALOG", false)) {
                    intent.putExtra("INTENT_EXTRA_POP_FORGET_PASSWORD_HINT_DIALOG", true);
                }
                startActivityForResult(intent, 6635);
                awaitingResult = true;

                EventTracker.logEvent("AppLock_PageUnlock_OnMAX_Viewed");
            }
        } 
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
        // Resetting both flags means the next onStart evaluates the lock again.
        awaitingResult = false;
    }
}
