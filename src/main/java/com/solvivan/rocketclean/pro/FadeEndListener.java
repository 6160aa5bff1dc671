package com.solvivan.rocketclean.pro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;

/**
 * End of the closing fade. On the scan screen it opens the result screen; on the result screen the
 * next page or the result dialog.
 */
final class FadeEndListener extends AnimatorListenerAdapter {
    final BoostAnimationActivity activity;
    final BoostScanActivity scanActivity;

    FadeEndListener(BoostAnimationActivity activity) {
        this.activity = activity;
        this.scanActivity = null;
    }

    FadeEndListener(BoostScanActivity scanActivity) {
        this.activity = null;
        this.scanActivity = scanActivity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (scanActivity != null) {
            openResult();
            return;
        }
        // Set first so that onStart can navigate later if the screen is not visible now.
        activity.animationDone = true;
        // Navigates only while started; otherwise onStart handles it.
        if (activity.resumed) {
            if (ShakeRemindPrefs.shouldPromote(activity)) {
                activity.openNextActivity();
            } else {
                activity.showResultDialog();
            }
        }
    }

    /**
     * After the scan's fade, opens the result screen and closes the scan with no transition.
     */
    private void openResult() {
        // A non-zero total sends the byte size. Otherwise the app count is sent under
        // EXTRA_CLEANED_APP_SIZE.
        if (scanActivity.cleanedSize > 0) {
            scanActivity.startActivity(new Intent(scanActivity, BoostAnimationActivity.class).putExtra("INTENT_EXTRA_KEY_TOTAL_BOOST_SIZE_IN_BYTE", scanActivity.cleanedSize).putExtra("INTENT_EXTRA_KEY_ENTER_BOOST_RESULT_FROM_WHERE", 1));
        } else {
            scanActivity.startActivity(new Intent(scanActivity, BoostAnimationActivity.class).putExtra("INTENT_EXTRA_KEY_ENTER_BOOST_RESULT_FROM_WHERE", 1).putExtra("EXTRA_CLEANED_APP_SIZE", scanActivity.appCount));
        }
        scanActivity.overridePendingTransition(0, 0);

        scanActivity.finish();
    }
}
