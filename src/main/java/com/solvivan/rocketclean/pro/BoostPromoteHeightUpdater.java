/*
 * Applies each animated integer to the captured layout params' height and sets the params back on
 * the promo container, so the card is laid out again and grows frame by frame.
 */
package com.solvivan.rocketclean.pro;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

final class BoostPromoteHeightUpdater implements ValueAnimator.AnimatorUpdateListener{
    final BoostPromoteActivity activity;
    final RelativeLayout.LayoutParams params;

    BoostPromoteHeightUpdater(BoostPromoteActivity activity, RelativeLayout.LayoutParams params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        params.height = (int) animation.getAnimatedValue();
        activity.promoContainer.setLayoutParams(params);
    }
}
