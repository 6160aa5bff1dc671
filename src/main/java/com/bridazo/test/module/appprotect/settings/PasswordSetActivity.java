/*
 * Has the user choose a PIN or pattern and enter it twice. Keys feed the PIN indicator, which
 * hands over each complete PIN, and the pattern pad hands over each long-enough pattern; both go
 * to onInput. firstInput holds the first entry: a match is stored through AppLockSettings and
 * finishes the page, and a mismatch clears it and starts over. Switching type goes through
 * showType, which resets firstInput, so both entries belong to one type. Back finishes with
 * RESULT_CANCELED through the same result builder.
 */
package com.bridazo.test.module.appprotect.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.module.appprotect.view.LockPatternBlueStyleView;
import com.bridazo.test.module.appprotect.view.PINIndicatorView;
import com.bridazo.test.module.appprotect.view.PINKeyboardView;
import com.solvivan.rocketclean.pro.AppLockSettings;
import com.solvivan.rocketclean.pro.R;

/**
 * Sets the app lock password: a 4-digit PIN (or a pattern of at least 4 dots) entered twice. The
 * result carries INTENT_EXTRA_RESULT_FROM_PASSWORD_SET and the extras the page was started with;
 * RESULT_OK once the password is stored.
 */
public class PasswordSetActivity extends HSAppCompatActivity {
    private TextView titleView;
    private TextView switchView;
    private PINIndicatorView pinIndicator;
    private PINKeyboardView keyboardView;
    private LockPatternBlueStyleView patternView;
    /**
     * Starts as PIN; only showType changes it.
     */
    private int passwordType = AppLockSettings.PASSWORD_TYPE_PIN;
    /**
     * Null until the first entry of the current round, then compared with the second.
     */
    private String firstInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_lock_password_set);
        titleView = (TextView) findViewById(R.id.a2x);
        switchView = (TextView) findViewById(R.id.a2y);
        pinIndicator = (PINIndicatorView) findViewById(R.id.ow);
        keyboardView = (PINKeyboardView) findViewById(R.id.ox);
        patternView = (LockPatternBlueStyleView) findViewById(R.id.ov);

        keyboardView.setOnKeyboardClickListener(new PINKeyboardView.OnKeyboardClickListener() {
            @Override
            public void onKeyClick(int keyCode) {
                // Non-negative key codes are digits; any negative code deletes one.
                if (keyCode >= 0) {
                    pinIndicator.appendDigit(keyCode);
                } else {
                    pinIndicator.deleteDigit();
                }
            }
        });
        pinIndicator.setOnPINFinishedListener(new PINIndicatorView.OnPinFinishedListener() {
            @Override
            public void onPinFinished(String pin) {
                onInput(pin);
                // onInput has already taken the string, so clearing here leaves the indicator
                // empty for the next entry.
                pinIndicator.clearInput();
            }
        });
        patternView.setGestureFinishListener(new LockPatternBlueStyleView.OnPatternFinishedListener() {
            @Override
            public void onPatternFinished(int cellCount, String pattern) {
                // A pattern joining fewer than 4 dots is shown in state 3 (failed colour) and
                // never reaches onInput, so it counts as neither the first nor the second entry.
                if (cellCount < 4) {
                    patternView.setPatternState(3);
                    titleView.setText(R.string.app_lock_too_short);
                } else {
                    onInput(pattern);
                }
            }
        });
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showType(passwordType == AppLockSettings.PASSWORD_TYPE_PIN
                        ? AppLockSettings.PASSWORD_TYPE_PATTERN : AppLockSettings.PASSWORD_TYPE_PIN);
            }
        });
        // PIN comes first; showType also sets the title and the switch label.
        showType(AppLockSettings.PASSWORD_TYPE_PIN);
    }

    private void showType(int type) {
        passwordType = type;
        firstInput = null;
        boolean pin = type == AppLockSettings.PASSWORD_TYPE_PIN;
        pinIndicator.clearInput();
        // INVISIBLE, unlike GONE, keeps the hidden input's space in the layout.
        pinIndicator.setVisibility(pin ? View.VISIBLE : View.INVISIBLE);
        keyboardView.setVisibility(pin ? View.VISIBLE : View.INVISIBLE);
        patternView.setVisibility(pin ? View.INVISIBLE : View.VISIBLE);
        titleView.setText(pin ? R.string.app_lock_set_pin : R.string.app_lock_set_pattern);
        switchView.setText(pin ? R.string.app_lock_use_pattern : R.string.app_lock_use_pin);
    }

    /** First entry is kept; the second must match it, then the password is stored. */
    private void onInput(String input) {
        boolean pin = passwordType == AppLockSettings.PASSWORD_TYPE_PIN;
        if (firstInput == null) {
            firstInput = input;
            titleView.setText(pin ? R.string.app_lock_confirm_pin : R.string.app_lock_confirm_pattern);
            // State 1 resets the pad to the normal colour for the confirm draw; in PIN mode the
            // pad is hidden anyway.
            patternView.setPatternState(1);
        } else if (firstInput.equals(input)) {
            // The entry is stored under the current type; for example, PIN 1234 entered twice goes
            // to setPinCode.
            if (pin) {
                AppLockSettings.setPinCode(input);
            } else {
                AppLockSettings.setPattern(input);
            }
            finishWithResult(RESULT_OK);
        } else {
            // A mismatch drops the first entry, so the next input counts as a new first entry, not
            // a confirmation.
            firstInput = null;
            // The wrong path stays drawn in red until the next touch on the pad clears its cells
            // and state.
            patternView.setPatternState(3);
            titleView.setText(R.string.app_lock_mismatch);
        }
    }

    private void finishWithResult(int resultCode) {
        Intent data = new Intent();
        // The caller gets back every extra it sent, plus the flag below; getExtras is null when
        // none were sent.
        if (getIntent().getExtras() != null) {
            data.putExtras(getIntent().getExtras());
        }
        data.putExtra("INTENT_EXTRA_RESULT_FROM_PASSWORD_SET", true);
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same builder, so even a cancel carries the flag and the extras.
        finishWithResult(RESULT_CANCELED);
    }
}
