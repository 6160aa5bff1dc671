/*
 * Builds the security-question screen in code: a prompt, a text field and a confirm button stacked
 * vertically. Tapping the button compares the typed answer with the stored one. A match opens the
 * password-setting page; otherwise a toast is shown and the screen stays.
 */
package com.solvivan.rocketclean.pro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridazo.test.module.appprotect.HSAppLockActivity;
import com.bridazo.test.module.appprotect.settings.PasswordSetActivity;

/**
 * Forgotten app lock password: the answer to the security question opens the password page; a
 * wrong answer (or none set) leaves the password as it is.
 */
public class PasswordHintActivity extends HSAppLockActivity {

    /** The app's theme, whose action bar shows the title. */
    @Override
    public int getThemeResId() {
        return R.style.Theme_AppCompat_Light_DarkActionBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        // Padding is in raw pixels, not density-independent units.
        content.setPadding(48, 48, 48, 48);
        TextView hint = new TextView(this);
        hint.setText(R.string.app_lock_security_answer);
        final EditText answer = new EditText(this);
        Button ok = new Button(this);
        ok.setText(R.string.s9);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String expected = LockRecommendWhitelist.getSecurityAnswer();
                // Trims the input and ignores case, so " Blue " matches a stored "blue"; with no
                // stored answer every attempt counts as wrong.
                if (expected != null && expected.equalsIgnoreCase(answer.getText().toString().trim())) {
                    startActivity(new Intent(PasswordHintActivity.this, PasswordSetActivity.class));
                    // Finishing removes this page from the back stack, so Back from the password
                    // page does not return here.
                    finish();
                } else {
                    Toast.makeText(PasswordHintActivity.this, R.string.app_lock_wrong_answer, Toast.LENGTH_SHORT).show();
                }
            }
        });
        content.addView(hint);
        content.addView(answer);
        content.addView(ok);
        setContentView(content);
    }
}
