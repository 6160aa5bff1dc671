/*
 * Once the promo card finishes expanding, sets up the loaded ad view with no auto-switch, a
 * background and the event listener, then places it in the ad container, filling it, and shows it.
 */
package com.solvivan.rocketclean.pro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.FrameLayout;

final class BoostPromoteAnimationEndListener  extends AnimatorListenerAdapter{
    final BoostPromoteActivity activity;

    BoostPromoteAnimationEndListener(BoostPromoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        activity.adView.setAutoSwitchAd(0);
        activity.adView.setBackgroundResource(R.drawable.ax);
        activity.adView.setExpressAdViewListener(new BoostPromoteAdEventListener(activity));

        FrameLayout adContainer = (FrameLayout) activity.findViewById(R.id.mx);
        // Clears the container first so the ad view is its only child.
        adContainer.removeAllViews();
        adContainer.addView(activity.adView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        activity.adView.show();
    }
}
