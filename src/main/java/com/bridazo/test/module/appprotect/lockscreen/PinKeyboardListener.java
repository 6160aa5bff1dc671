/*
 * Maps keyboard taps onto the PIN indicator: a non-negative key code appends that digit, and any
 * negative code deletes a digit.
 */
package com.bridazo.test.module.appprotect.lockscreen;

import com.bridazo.test.module.appprotect.view.PINKeyboardView;

public final class PinKeyboardListener implements PINKeyboardView.OnKeyboardClickListener {

    final LockAppView lockView;

    public PinKeyboardListener(LockAppView lockAppView) {
        lockView = lockAppView;
    }

    @Override
    public void onKeyClick(int keyCode) {
        // Any negative key code, whatever its value, is treated as delete.
        if (keyCode >= 0) {
            lockView.pinIndicator.appendDigit(keyCode);
        } else {
            lockView.pinIndicator.deleteDigit();
        }
    }
}
