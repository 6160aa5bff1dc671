/*
 * Checks a completed PIN entry against the stored PIN code. A match sets indicator state 2 and
 * posts PinSuccessTask after 200 ms. A mismatch sets state 3 and fades the title texts using the
 * animation shared with the pattern path; its FadeAnimationListener then clears the digits.
 */
package com.bridazo.test.module.appprotect.settings;

import android.view.animation.AnimationUtils;

import com.solvivan.rocketclean.pro.AppContext;
import com.solvivan.rocketclean.pro.AppLockSettings;
import com.solvivan.rocketclean.pro.R;
import com.bridazo.test.module.appprotect.view.PINIndicatorView;

final class PinIndicatorListener implements PINIndicatorView.OnPinFinishedListener {
    final IdentifyView identifyView;

    PinIndicatorListener(IdentifyView identifyView) {
        this.identifyView = identifyView;
    }

    @Override
    public final void onPinFinished(final String pin) {
        // pin must be non-null; the comparison is exact string equality.
        if (pin.equals(AppLockSettings.getPinCode())) {
            // 2: success state
            identifyView.pinIndicator.setIndicatorState(2);
            identifyView.handler.postDelayed(new PinSuccessTask(this), 200L);
        } else {
            // 3: failed state
            identifyView.pinIndicator.setIndicatorState(3);
            // Loads the shared animation only if the pattern path has not already done so.
            if (identifyView.fadeAnimation == null) {
                identifyView.fadeAnimation =
                        AnimationUtils.loadAnimation(AppContext.getContext(),
                                R.anim.a5);
                identifyView.fadeAnimation
                        .setAnimationListener(new FadeAnimationListener(identifyView));
            }
            identifyView.titleView.startAnimation(identifyView.fadeAnimation);
            identifyView.subtitleView.startAnimation(identifyView.fadeAnimation);
        }
    }
}
