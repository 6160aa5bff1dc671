/*
 * Applies each frame's alpha from the fade animator to the result screen's Lottie view, icon, both
 * texts and card, so all five fade together while the value runs from 1 to 0.
 */
package com.solvivan.rocketclean.pro;

import android.animation.ValueAnimator;

final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final BoostAnimationActivity activity;

    AlphaUpdateListener(BoostAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (Float) animation.getAnimatedValue();
        activity.lottieView.setAlpha(alpha);
        activity.iconView.setAlpha(alpha);
        activity.sizeText.setAlpha(alpha);
        activity.statusText.setAlpha(alpha);
        activity.cardLayout.setAlpha(alpha);
    }
}
