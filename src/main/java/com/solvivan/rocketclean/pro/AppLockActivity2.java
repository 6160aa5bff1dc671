package com.solvivan.rocketclean.pro;

import android.content.Intent;
import android.os.Bundle;

import com.bridazo.test.module.appprotect.HSAppLockActivity;
import com.bridazo.test.module.appprotect.HSAppLockActivityWithLock;

/**
 * Entry of the app lock before it is set up: asks for a password, then opens the app lock home;
 * leaving the password unset goes back.
 */
public class AppLockActivity2 extends HSAppLockActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String entrance = getIntent().getStringExtra("INTENT_EXTRA_ENTRANCE");
        setUnlockCallbacks(new Runnable() {
            @Override
            public void run() {
                // Setting the password proves it is the user: the home doesn't ask for it again
                // in this session.
                HSAppLockActivityWithLock.setLastUnlockToken(LockSession.getCurrentId());
                startActivity(new Intent(AppLockActivity2.this, AppLockActivity.class)
                        .putExtra("INTENT_EXTRA_ENTRANCE", entrance));
                finish();
            }
        }, new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, false, false);
    }
}
