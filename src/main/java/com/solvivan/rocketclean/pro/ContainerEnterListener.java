/*
 * Listens to the overlay container's entry animation. At its start the container is shrunk, made
 * transparent and made visible; at its end the glow icon gets a hardware layer, and the center and
 * seven line start points are set on CleanLineView, each with the per-frame step that moves it
 * toward the center. It then starts the looping animator that moves the lines.
 */
package com.solvivan.rocketclean.pro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.bridazo.test.module.memoryboost.powerboost.view.CleanLineView;

final class ContainerEnterListener extends AnimatorListenerAdapter {
    final BoostAnimationOverlay overlay;

    ContainerEnterListener(BoostAnimationOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // Starting at 90% scale and zero alpha, the entry animation can then grow and fade the
        // container in.
        overlay.container.setScaleX(0.9f);
        overlay.container.setScaleY(0.9f);
        overlay.container.setAlpha(0f);
        overlay.container.setVisibility(View.VISIBLE);
    }

    // Places each line's start point around the container and sets its per-frame step towards the center
    @Override
    public final void onAnimationEnd(Animator animation) {
        // This hardware layer is switched off again on the final drop in
        // BoostAnimationOverlay.showItem.
        overlay.glowIcon.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        CleanLineView lineView = overlay.lineView;
        float containerX = overlay.container.getX();
        float containerY = overlay.container.getY();
        // getWidth() is an int, so the halving drops the remainder: a width of 301 gives 150.
        float halfWidth = overlay.container.getWidth() / 2;
        lineView.centerX = containerX + halfWidth;
        // The vertical center also uses half the width, not half the height.
        lineView.centerY = containerY + halfWidth;

        lineView.line1StartX = lineView.centerX;
        lineView.line1StartY = containerY - NetworkUtils.dpToPx(50);
        lineView.line1X = lineView.line1StartX;
        lineView.line1Y = lineView.line1StartY;

        // The step splits STEP_LENGTH along the line to the center: a start 30 px across and 40 px
        // down from the center is 50 px away, giving a step of 0.6 × STEP_LENGTH in x and 0.8 ×
        // STEP_LENGTH in y. Math.abs makes both parts non-negative, and every line below uses the
        // same formula.
        lineView.line1StepX = CleanLineView.STEP_LENGTH / (float) Math.sqrt(Math.pow(lineView.centerX - lineView.line1StartX, 2) + Math.pow(lineView.centerY - lineView.line1StartY, 2)) * Math.abs(lineView.centerX - lineView.line1StartX);
        lineView.line1StepY = CleanLineView.STEP_LENGTH / (float) Math.sqrt(Math.pow(lineView.centerX - lineView.line1StartX, 2) + Math.pow(lineView.centerY - lineView.line1StartY, 2)) * Math.abs(lineView.centerY - lineView.line1StartY);

        lineView.line2StartX = lineView.centerX + halfWidth + NetworkUtils.dpToPx(50);
        lineView.line2StartY = containerY - NetworkUtils.dpToPx(25);
        lineView.line2X = lineView.line2StartX;
        lineView.line2Y = lineView.line2StartY;

        lineView.line2StepX = CleanLineView.STEP_LENGTH / (float) Math.sqrt(Math.pow(lineView.centerX - lineView.line2StartX, 2) + Math.pow(lineView.centerY - lineView.line2StartY, 2)) * Math.abs(lineView.centerX - lineView.line2StartX);
        lineView.line2StepY = CleanLineView.STEP_LENGTH / (float) Math.sqrt(Math.pow(lineView.centerX - lineView.line2StartX, 2) + Math.pow(lineView.centerY - lineView.line2StartY, 2)) * Math.abs(lineView.centerY - lineView.line2StartY);

        lineView.line3StartX = containerX - NetworkUtils.dpToPx(25);
        lineView.line3StartY = containerY + 2 * halfWidth + NetworkUtils.dpToPx(50);
        lineView.line3X = lineView.line3StartX;
        lineView.line3Y = lineView.line3StartY;

        lineView.line3StepX = CleanLineView.STEP_LENGTH / (float) Math.sqrt(Math.pow(lineView.centerX - lineView.line3StartX, 2) + Math.pow(lineView.centerY - lineView.line3StartY, 2)) * Math.abs(lineView.centerX - lineView.line3StartX);
        lineView.line3StepY = CleanLineView.STEP_LENGTH / (float) Math.sqrt(Math.pow(lineView.centerX - lineView.line3StartX, 2) + Math.pow(lineView.centerY - lineView.line3StartY, 2)) * Math.abs(lineView.centerY - lineView.line3StartY);

        lineView.line4StartX = containerX - NetworkUtils.dpToPx(40);
        lineView.line4StartY = containerY - NetworkUtils.dpToPx(40);
        lineView.line4X = lineView.line4StartX;
        lineView.line4Y = lineView.line4StartY;

        lineView.line4StepX = CleanLineView.STEP_LENGTH / (float) Math.sqrt(Math.pow(lineView.centerX - lineView.line4StartX, 2) + Math.pow(lineView.centerY - lineView.line4StartY, 2)) * Math.abs(lineView.centerX - lineView.line4StartX);
        lineView.line4StepY = CleanLineView.STEP_LENGTH / (float) Math.sqrt(Math.pow(lineView.centerX - lineView.line4StartX, 2) + Math.pow(lineView.centerY - lineView.line4StartY, 2)) * Math.abs(lineView.centerY - lineView.line4StartY);

        lineView.line5StartX = 0;
        lineView.line5StartY = containerY + halfWidth + NetworkUtils.dpToPx(20);
        lineView.line5X = lineView.line5StartX;
        lineView.line5Y = lineView.line5StartY;

        lineView.line5StepX = CleanLineView.STEP_LENGTH / (float) Math.sqrt(Math.pow(lineView.centerX - lineView.line5StartX, 2) + Math.pow(lineView.centerY - lineView.line5StartY, 2)) * Math.abs(lineView.centerX - lineView.line5StartX);
        lineView.line5StepY = CleanLineView.STEP_LENGTH / (float) Math.sqrt(Math.pow(lineView.centerX - lineView.line5StartX, 2) + Math.pow(lineView.centerY - lineView.line5StartY, 2)) * Math.abs(lineView.centerY - lineView.line5StartY);

        lineView.line6StartX = containerX + 2 * halfWidth + NetworkUtils.dpToPx(20);
        lineView.line6StartY = containerY + 2 * halfWidth + NetworkUtils.dpToPx(50);
        lineView.line6X = lineView.line6StartX;
        lineView.line6Y = lineView.line6StartY;

        lineView.line6StepX = CleanLineView.STEP_LENGTH / (float) Math.sqrt(Math.pow(lineView.centerX - lineView.line6StartX, 2) + Math.pow(lineView.centerY - lineView.line6StartY, 2)) * Math.abs(lineView.centerX - lineView.line6StartX);
        lineView.line6StepY = CleanLineView.STEP_LENGTH / (float) Math.sqrt(Math.pow(lineView.centerX - lineView.line6StartX, 2) + Math.pow(lineView.centerY - lineView.line6StartY, 2)) * Math.abs(lineView.centerY - lineView.line6StartY);

        lineView.line7StartX = DimenUtils.getScreenWidth();
        lineView.line7StartY = containerY + 2 * halfWidth - NetworkUtils.dpToPx(30);
        lineView.line7X = lineView.line7StartX;
        lineView.line7Y = lineView.line7StartY;

        lineView.line7StepX = CleanLineView.STEP_LENGTH / (float) Math.sqrt(Math.pow(lineView.centerX - lineView.line7StartX, 2) + Math.pow(lineView.centerY - lineView.line7StartY, 2)) * Math.abs(lineView.centerX - lineView.line7StartX);
        lineView.line7StepY = CleanLineView.STEP_LENGTH / (float) Math.sqrt(Math.pow(lineView.centerX - lineView.line7StartX, 2) + Math.pow(lineView.centerY - lineView.line7StartY, 2)) * Math.abs(lineView.centerY - lineView.line7StartY);

        // Runs from 0 to 1 every 700 ms at a linear rate, repeating without end, and
        // CleanLineView's own listeners advance the lines on each frame.
        lineView.lineAnimator = ValueAnimator.ofFloat(0f, 1f);
        lineView.lineAnimator.setDuration(700);
        lineView.lineAnimator.setRepeatMode(ValueAnimator.RESTART);
        lineView.lineAnimator.setRepeatCount(ValueAnimator.INFINITE);
        lineView.lineAnimator.setInterpolator(new LinearInterpolator());
        lineView.lineAnimator.addUpdateListener(new CleanLineView.LineUpdateListener(lineView));
        lineView.lineAnimator.addListener(new CleanLineView.LineAnimationListener(lineView));
        lineView.lineAnimator.start();
    }
}
