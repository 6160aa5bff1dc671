package com.solvivan.rocketclean.pro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;

/**
 * After the fade, opens the result screen and closes this one with no transition.
 */
final class FadeEndListener extends AnimatorListenerAdapter {
    final BoostScanActivity activity;

    FadeEndListener(BoostScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // A non-zero total sends the byte size. Otherwise the app count is sent under
        // EXTRA_CLEANED_APP_SIZE.
        if (activity.cleanedSize > 0) {
            activity.startActivity(new Intent(activity, BoostResultActivity.class).putExtra("INTENT_EXTRA_KEY_TOTAL_BOOST_SIZE_IN_BYTE", activity.cleanedSize).putExtra("INTENT_EXTRA_KEY_ENTER_BOOST_RESULT_FROM_WHERE", 1));
        } else {
            activity.startActivity(new Intent(activity, BoostResultActivity.class).putExtra("INTENT_EXTRA_KEY_ENTER_BOOST_RESULT_FROM_WHERE", 1).putExtra("EXTRA_CLEANED_APP_SIZE", activity.appCount));
        }
        activity.overridePendingTransition(0, 0);

        activity.finish();
    }
}
