package com.solvivan.rocketclean.pro;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public final class FlipAnimation extends Animation {
    private Camera camera = new Camera();
    private float depth;
    private boolean reverse;
    private int pivotX;
    private int pivotY;

    public FlipAnimation(boolean reverse, float depth) {
        super();
        this.depth = depth;
        this.reverse = reverse;
        this.setDuration(300L);
        this.setInterpolator(new LinearInterpolator());
    }

    @Override
    public final void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.pivotX = width / 2;
        this.pivotY = height / 2;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
        if (this.reverse) {
            interpolatedTime = 1f - interpolatedTime;
        }
        Matrix mat = transformation.getMatrix();
        this.camera.save();
        this.camera.translate(0f, 0f, this.depth * interpolatedTime);
        this.camera.rotateY((this.reverse ? 90f : -90f) * interpolatedTime);
        this.camera.getMatrix(mat);
        this.camera.restore();
        mat.preTranslate(-this.pivotX, -this.pivotY);
        mat.postTranslate(this.pivotX, this.pivotY);
        float scale = (1f - interpolatedTime) * 0.15f + 0.85f;
        mat.postScale(scale, scale, this.pivotX, this.pivotY);
        transformation.setAlpha(1f - interpolatedTime);
    }
}
