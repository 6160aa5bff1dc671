package com.solvivan.rocketclean.pro;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * Starts the endless circling animation of the icon once the container has a size.
 */
final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BoostScanActivity activity;
    final RelativeLayout layout;

    GlobalLayoutListener(BoostScanActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void onGlobalLayout() {
        // Removed first so this runs only once. Later layout passes would otherwise start more
        // animators and overwrite pathAnimator.
        layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Move the icon along a small circle in the middle of the container
        RelativeLayout pathContainer = (RelativeLayout) activity.findViewById(R.id.rt);
        final float[] coordinate = new float[2];
        Path path = new Path();
        // Centred circle with a radius of 5% of the height: a 400 px tall container gives a 20 px
        // radius.
        path.addCircle(pathContainer.getWidth() / 2, pathContainer.getHeight() / 2, pathContainer.getHeight() * 0.05f, Path.Direction.CCW);
        final PathMeasure pathMeasure = new PathMeasure(path, false);
        // Animates distance along the circle, one loop per 2400 ms. Linear interpolation keeps the
        // speed constant.
        activity.pathAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        activity.pathAnimator.setDuration(2400L).setInterpolator(new LinearInterpolator());
        activity.pathAnimator.setRepeatCount(ValueAnimator.INFINITE);
        activity.pathAnimator.setRepeatMode(ValueAnimator.RESTART);

        activity.pathAnimator.addUpdateListener(new PathUpdateListener(activity, pathMeasure, coordinate));
        activity.pathAnimator.start();
    }
}
