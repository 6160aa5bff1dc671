package com.bridazo.test.module.appprotect.lockscreen;

import android.content.Intent;
import android.os.Bundle;

import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.module.appprotect.HSAppLockActivityWithLock;
import com.bridazo.test.module.appprotect.settings.IdentifyView;
import com.solvivan.rocketclean.pro.LockSession;
import com.solvivan.rocketclean.pro.PasswordHintActivity;
import com.solvivan.rocketclean.pro.R;

/**
 * Lock of the app lock's own pages: the pattern or PIN confirms it is the user (RESULT_OK); the
 * close button or Back cancels (RESULT_CANCELED). Asked to, it opens the forgotten-password page
 * over itself.
 */
public class SelfLockActivity extends HSAppCompatActivity implements IdentifyView.IdentitySuccessListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_lock_identify);
        IdentifyView identifyView = (IdentifyView) findViewById(R.id.a2z);
        identifyView.setOnIdentitySuccessListener(this);
        identifyView.refreshState();
        if (getIntent().getBooleanExtra("INTENT_EXTRA_POP_FORGET_PASSWORD_HINT_DIALOG", false)) {
            startActivity(new Intent(this, PasswordHintActivity.class));
        }
    }

    @Override
    public void onSuccess() {
        // Recorded here as well as in the result: the page below starts again before its result
        // arrives, and must not ask a second time.
        HSAppLockActivityWithLock.setLastUnlockToken(LockSession.getCurrentId());
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
