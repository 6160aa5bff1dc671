/*
 * Serves two screens, chosen by which constructor built it; the other activity field stays null.
 * For the result screen it starts the card-and-icon entry set, a delayed Lottie start and, when
 * there is something to count, a count-up set. The entry set's end leads to ScheduledFadeListener.
 * For the scan screen it measures a circle in the path container and starts an endless animator
 * that feeds PathUpdateListener.
 */
package com.solvivan.rocketclean.pro;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bridazo.test.view.LottieView;

/**
 * Builds and starts the entry and count-up animations once the content view has its size. On the
 * scan screen it starts the endless circling animation of the icon once the container has a size.
 */
final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BoostAnimationActivity activity;
    /**
     * Non-null only for the scan screen; onGlobalLayout branches on it.
     */
    final BoostScanActivity scanActivity;
    /**
     * The scan screen view this listener is registered on, kept so the listener can unregister
     * itself.
     */
    final RelativeLayout layout;

    GlobalLayoutListener(BoostAnimationActivity activity) {
        this.activity = activity;
        this.scanActivity = null;
        this.layout = null;
    }

    GlobalLayoutListener(BoostScanActivity scanActivity, RelativeLayout layout) {
        this.activity = null;
        this.scanActivity = scanActivity;
        this.layout = layout;
    }

    @Override
    public final void onGlobalLayout() {
        if (scanActivity != null) {
            startPathAnimation();
            return;
        }
        // Global layout fires on every layout pass; removing the listener keeps the animations
        // from being built twice.
        this.activity.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int height = this.activity.contentView.getHeight();
        this.activity.cardLayout = (RelativeLayout) this.activity.findViewById(R.id.gq);
        // The card slides from the content view's bottom edge to 30% of its height. A height of
        // 1000 px moves Y from 1000 to 300 in 320 ms.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(this.activity.cardLayout, "Y", height, 0.3f * height);
        anim1.setDuration(320L);
        anim1.setInterpolator(new EaseInterpolator());
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(this.activity.cardLayout, "alpha", 0.0f, 1.0f);
        anim2.setDuration(320L);
        anim2.setInterpolator(new LinearInterpolator());
        // The view gs squashes from five times its height back to normal over 400 ms.
        ObjectAnimator anim3 = ObjectAnimator.ofFloat((ImageView) this.activity.findViewById(R.id.gs), "scaleY", 5.0f, 1.0f);
        anim3.setDuration(400L);
        anim3.setInterpolator(new DecelerateInterpolator2());
        this.activity.iconView = (ImageView) this.activity.findViewById(R.id.gn);
        VectorDrawableCompat drawable = VectorDrawableCompat.create(this.activity.getResources(), R.drawable.x4, null);
        if (drawable != null) {
            // Tints the vector icon with a fixed colour; skipped when the drawable cannot be
            // created.
            drawable.setColorFilter(-1643277, PorterDuff.Mode.SRC_ATOP);
            this.activity.iconView.setImageDrawable(drawable);
        }
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(this.activity.iconView, "alpha", 0.0f, 1.0f);
        // The icon fade waits 320 ms, so it starts as the card finishes moving.
        anim4.setStartDelay(320L);
        anim4.setDuration(320L);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(anim1, anim2, anim3, anim4);
        // The whole entry set waits 500 ms, and its end starts the fade schedule in
        // ScheduledFadeListener.
        set.setStartDelay(500L);
        set.addListener(new ScheduledFadeListener(this.activity));
        this.activity.boostAnimator = set;
        this.activity.boostAnimator.start();
        this.activity.lottieView = (LottieView) this.activity.findViewById(R.id.bil);
        this.activity.lottieView.setLottieRawRes(R.raw.h);
        // Lottie starts after the same 500 ms delay as the entry set.
        this.activity.lottieView.postDelayed(new LottieStartRunnable(this), 500L);
        // Nothing to count: only the status message fades in, at 1000 ms, and resultAnimator stays
        // null, which onDestroy checks.
        if (this.activity.totalBoostSize <= 0 && this.activity.cleanedAppSize <= 0) {
            ObjectAnimator anim7 = ObjectAnimator.ofFloat(this.activity.statusText, "alpha", 0.0f, 1.0f);
            anim7.setDuration(240L);
            anim7.setStartDelay(1000L);
            anim7.start();
            return;
        }
        ValueAnimator animator = null;
        // App count takes priority over bytes, as in showResultDialog.
        if (this.activity.cleanedAppSize > 0) {
            this.activity.statusText.setText(this.activity.getResources().getString(R.string.f0));
            animator = ValueAnimator.ofInt(0, this.activity.cleanedAppSize);
            animator.addUpdateListener(new IntCountUpdateListener(this.activity));
        } else if (this.activity.totalBoostSize > 0) {
            animator = ValueAnimator.ofObject(new LongEvaluator(this.activity), 0L, this.activity.totalBoostSize);
            animator.addUpdateListener(new SizeUpdateListener(this.activity));
        }
        animator.setDuration(1000L);
        animator.setStartDelay(240L);
        ObjectAnimator anim5 = ObjectAnimator.ofFloat(this.activity.sizeText, "alpha", 0.0f, 1.0f);
        anim5.setDuration(240L);
        ObjectAnimator anim6 = ObjectAnimator.ofFloat(this.activity.statusText, "alpha", 0.0f, 1.0f);
        anim6.setDuration(240L);
        AnimatorSet set2 = new AnimatorSet();
        set2.playTogether(anim5, anim6, animator);
        // Timeline after layout: the texts fade in from 740 to 980 ms, and the counter runs from
        // 980 to 1980 ms because of its own 240 ms delay.
        set2.setStartDelay(740L);
        this.activity.resultAnimator = set2;
        this.activity.resultAnimator.start();
    }

    private void startPathAnimation() {
        layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Move the icon along a small circle in the middle of the container
        RelativeLayout pathContainer = (RelativeLayout) scanActivity.findViewById(R.id.rt);
        final float[] coordinate = new float[2];
        Path path = new Path();
        // Circle centred in the container, with a radius of 5% of its height; a container 400 px
        // tall gives a radius of 20 px.
        path.addCircle(pathContainer.getWidth() / 2, pathContainer.getHeight() / 2, pathContainer.getHeight() * 0.05f, Path.Direction.CCW);
        final PathMeasure pathMeasure = new PathMeasure(path, false);
        // The animated value is the distance along the circle, from 0 to its length. One linear
        // lap takes 2400 ms and then restarts endlessly.
        scanActivity.pathAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        scanActivity.pathAnimator.setDuration(2400L).setInterpolator(new LinearInterpolator());
        scanActivity.pathAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scanActivity.pathAnimator.setRepeatMode(ValueAnimator.RESTART);

        scanActivity.pathAnimator.addUpdateListener(new PathUpdateListener(scanActivity, pathMeasure, coordinate));
        scanActivity.pathAnimator.start();
    }
}
