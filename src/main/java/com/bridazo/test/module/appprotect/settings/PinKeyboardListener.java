/*
 * Passes PIN keypad presses to the indicator.
 */
package com.bridazo.test.module.appprotect.settings;

import com.bridazo.test.module.appprotect.view.PINKeyboardView;

final class PinKeyboardListener implements PINKeyboardView.OnKeyboardClickListener {

    private final IdentifyView identifyView;

    PinKeyboardListener(IdentifyView identifyView) {
        this.identifyView = identifyView;
    }

    @Override
    public final void onKeyClick(int click) {
        // Any value of 0 or more is added as a digit (7 adds 7). Any negative value deletes the
        // last digit.
        if (click >= 0) {
            identifyView.pinIndicator.addDigit(click);
        } else {
            identifyView.pinIndicator.deleteDigit();
        }
    }
}
