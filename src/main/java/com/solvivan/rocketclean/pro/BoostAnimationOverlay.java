/*
 * Drives the on-screen boost animation: an app icon wobbles, then drops into the central
 * container, the cleaned/total counter ticks up, and the next app's icon slides in. The first
 * showItem call must pass reset so that the counter and the drop distance are set; later calls
 * each count one cleaned app. When a call passes finish, the last drop stops the glow and line
 * effects, opens the result screen, finishes the host, and half a second later shows the empty
 * alert and takes rootView off the window manager unless state already marks it removed.
 */
package com.solvivan.rocketclean.pro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridazo.test.module.memoryboost.powerboost.view.CleanLineView;

public final class BoostAnimationOverlay {
    ScanSummaryActivity host;
    WindowManager windowManager;
    View rootView;
    Toolbar toolbar;
    RelativeLayout container;
    ImageView glowIcon;
    CleanLineView lineView;
    ImageView spinIcon;
    TextView countText;

    private float translationDistance;
    private ObjectAnimator rotateAnimator;

    /**
     * Set to 2 once rootView has been removed from the window manager; removal runs only while the
     * value is something else.
     */
    int state = 2;

    /**
     * Number of non-reset showItem calls since the last reset; shown as the count of cleaned apps.
     */
    int cleanedCount = 0;

    ObjectAnimator runningAnimator;

    BoostAnimationOverlay(ScanSummaryActivity host) {
        this.host = host;
        windowManager = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        rootView = LayoutInflater.from(host).inflate(R.layout.t1, null);
        toolbar = (Toolbar) rootView.findViewById(R.id.b0_);
        container = (RelativeLayout) rootView.findViewById(R.id.azy);
        glowIcon = (ImageView) rootView.findViewById(R.id.b2h);
        lineView = (CleanLineView) rootView.findViewById(R.id.b06);
        spinIcon = (ImageView) rootView.findViewById(R.id.h3);
        countText = (TextView) rootView.findViewById(R.id.b0a);
    }

    /**
     * Wobbles the icon between -10 and 10 degrees, 80 ms each way, until it is cancelled; each
     * call replaces the stored animator.
     */
    final void startSpin() {
        rotateAnimator = ObjectAnimator.ofFloat(spinIcon, View.ROTATION.getName(), -10, 10);
        rotateAnimator.setDuration(80);
        rotateAnimator.setRepeatMode(ValueAnimator.REVERSE);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.start();
    }

    /**
     * The reset branch records translationDistance and restarts the count, and the other branch
     * depends on both, so a reset call has to come first.
     */
    final void showItem(final String packageName, boolean reset, final boolean finish, final int totalCount) {
        if (reset) {
            countText.setText("0/" + totalCount);
            cleanedCount = 0;
            // Vertical gap between the icon's center and the container's center, using integer
            // half-heights: a container at y 400 with height 200 (center 500) and an icon at y 100
            // with height 80 (center 140) give a drop of 360.
            translationDistance = container.getY() + container.getHeight() / 2 - (spinIcon.getY() + spinIcon.getHeight() / 2);
            spinIcon.setVisibility(View.VISIBLE);
            spinIcon.setImageDrawable(AppIconLoader.loadIcon(packageName));
            startSpin();
        } else {
            // The wobble has to stop before the drop, or both animators would write the icon's
            // rotation.
            if (rotateAnimator != null) {
                rotateAnimator.cancel();
            }
            cleanedCount++;
            // Over 300 ms the icon falls by translationDistance, turns a full circle and fades
            // out.
            ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(spinIcon, View.TRANSLATION_Y.getName(), 0, translationDistance);
            ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(spinIcon, View.ROTATION.getName(), 0, 360);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(spinIcon, View.ALPHA.getName(), 1, 0);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(300);
            animatorSet.playTogether(translationAnimator, rotationAnimator, alphaAnimator);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animation) {
                    spinIcon.setVisibility(View.INVISIBLE);
                    spinIcon.setTranslationY(0);
                    // With five apps in total, the third non-reset call ends by showing "3/5".
                    countText.setText(cleanedCount + "/" + totalCount);
                    if (finish) {
                        glowIcon.setLayerType(View.LAYER_TYPE_NONE, null);
                        lineView.stopAnimation();

                        // On the last drop the result screen gets the total app count, with the
                        // transition animation turned off.
                        host.startActivity(new Intent(host, PowerBoostResultActivity.class)
                                .putExtra("INTENT_EXTRA_KEY_TOTAL_POWER_BOOST_APP_COUNT", totalCount));
                        host.overridePendingTransition(0, 0);
                        // Runs 500 ms after the host is told to finish, so the overlay stays on
                        // screen while the result screen opens.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                host.showEmptyAlert(cleanedCount);
                                if (state != 2) {
                                    if (runningAnimator != null && runningAnimator.isRunning()) {
                                        runningAnimator.cancel();
                                    }
                                    lineView.stopAnimation();
                                    windowManager.removeView(rootView);
                                    state = 2;
                                }
                            }
                        }, 500);
                        host.finish();
                    } else {
                        // The next icon slides in from 100 px to the right and fades in over 200
                        // ms; it is made visible and given its new drawable when that animation
                        // starts.
                        ObjectAnimator animator1 = ObjectAnimator.ofFloat(spinIcon, View.TRANSLATION_X.getName(), 100, 0);
                        ObjectAnimator animator2 = ObjectAnimator.ofFloat(spinIcon, View.ALPHA.getName(), 0, 1);
                        AnimatorSet set = new AnimatorSet();
                        set.setDuration(200);
                        set.playTogether(animator1, animator2);
                        set.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public final void onAnimationStart(Animator animation) {
                                spinIcon.setVisibility(View.VISIBLE);
                                spinIcon.setImageDrawable(AppIconLoader.loadIcon(packageName));
                            }

                            @Override
                            public final void onAnimationEnd(Animator animation) {
                                // The wobble restarts only after the slide-in ends, so the next
                                // drop cancels the right animator.
                                startSpin();
                            }
                        });
                        set.start();
                    }
                }
            });
            animatorSet.start();
        }

    }
}
