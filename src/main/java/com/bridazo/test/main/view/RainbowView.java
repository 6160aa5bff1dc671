/*
 * Shows a rainbow icon whose rotation and tint follow one of four levels chosen from a progress
 * fraction. It also has a press target that shrinks while held and calls ClickListener after its
 * release animation. setProgress maps progress to a level and a target fraction. animateToLevel
 * acts only on a level change: it cancels the running animations, rotates 15 degrees past the
 * target angle while blending the tint, then runs a settle animation that rotates back.
 * levelAnimator and settleAnimator hold the running animations, and currentAngle tracks the live
 * rotation so the next animation starts where the last one stopped.
 */
package com.bridazo.test.main.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.EaseOutInterpolator;

import java.util.ArrayList;
import java.util.List;

public class RainbowView extends FrameLayout {
    private ClickListener clickListener;
    private ImageView rainbowIcon;
    /**
     * Overshoot direction as a fraction: -0.1 when the level rises and 0.1 when it falls; times
     * 150 that is 15 degrees.
     */
    private float angleStep;
    private int level;
    /**
     * Updated on every rotation frame, so an interrupted animation hands its angle to the next
     * one.
     */
    private float currentAngle;
    private Animator levelAnimator;
    private Animator settleAnimator;
    /**
     * Tints for levels 0 to 3, in the order js, jt, ju, jv; level indexes this list.
     */
    private List<Integer> colors = new ArrayList<>();

    public RainbowView(final Context context) {
        super(context);
        initViews();
    }

    public RainbowView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RainbowView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.jd, this);
        final View pressTarget = rootView.findViewById(R.id.af1);
        pressTarget.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                // A new set is built for each event: down shrinks the target to 0.92, and up
                // restores it before calling the listener.
                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator animatorX;
                ObjectAnimator animatorY;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        animatorX = ObjectAnimator.ofFloat(pressTarget, "scaleX", new float[]{1.0f, 0.92f});
                        animatorY = ObjectAnimator.ofFloat(pressTarget, "scaleY", new float[]{1.0f, 0.92f});
                        animatorX.setDuration(150);
                        animatorX.setInterpolator(new EaseOutInterpolator());
                        animatorY.setDuration(150);
                        animatorY.setInterpolator(new EaseOutInterpolator());
                        animatorSet.playTogether(animatorX, animatorY);
                        animatorSet.start();
                        break;
                    case MotionEvent.ACTION_UP:
                        animatorX = ObjectAnimator.ofFloat(pressTarget, "scaleX", new float[]{0.92f, 1.0f});
                        animatorY = ObjectAnimator.ofFloat(pressTarget, "scaleY", new float[]{0.92f, 1.0f});
                        animatorX.setDuration(150);
                        animatorX.setInterpolator(new EaseOutInterpolator());
                        animatorY.setDuration(150);
                        animatorY.setInterpolator(new EaseOutInterpolator());
                        animatorSet.playTogether(animatorX, animatorY);
                        animatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(final Animator animation) {
                                super.onAnimationEnd(animation);
                                if (clickListener != null) {
                                    clickListener.onClicked();
                                }
                            }
                        });
                        animatorSet.start();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        pressTarget.setScaleX(1.0f);
                        pressTarget.setScaleY(1.0f);
                        break;
                }
                // Consumes every event, so clicks reach the caller only through ClickListener
                // after the release animation.
                return true;
            }
        });
        rainbowIcon = (ImageView) rootView.findViewById(R.id.af0);
        // 75 is (0.5 - 0) * 150. After a later fall back to level 0, the icon settles at 67.5
        // instead, because the target fraction there is 0.05.
        currentAngle = 75;
        rainbowIcon.setRotation(75);
        level = 0;
        rainbowIcon.setColorFilter(getResources().getColor(R.color.js), PorterDuff.Mode.SRC_IN);
        colors.add(getResources().getColor(R.color.js));
        colors.add(getResources().getColor(R.color.jt));
        colors.add(getResources().getColor(R.color.ju));
        colors.add(getResources().getColor(R.color.jv));
    }

    /**
     * Overloads View.setOnClickListener with this class's ClickListener.
     */
    public void setOnClickListener(final ClickListener l) {
        clickListener = l;
    }

    /**
     * The thresholds are exclusive: exactly 0.7 gives level 2 and exactly 0.3 gives level 0. Each
     * level's fraction f sets its resting angle at (0.5 - f) * 150, so 0.9 gives -60.
     */
    public final void setProgress(final float progress) {
        if (progress > 0.7f) {
            animateToLevel(3, 0.9f);
        } else if (progress > 0.5f) {
            animateToLevel(2, 0.65f);
        } else if (progress > 0.3f) {
            animateToLevel(1, 0.37f);
        } else {
            animateToLevel(0, 0.05f);
        }
    }

    private void animateToLevel(final int newLevel, final float newProgress) {
        // A call for the current level does nothing, even while that level's animation is still
        // running.
        if (newLevel != level) {
            // levelAnimator is cleared before cancel because cancelling an AnimatorSet also calls
            // onAnimationEnd. The end listener then sees a mismatch and skips the settle.
            Animator previous = levelAnimator;
            levelAnimator = null;
            if (previous != null) {
                previous.cancel();
            }
            if (settleAnimator != null) {
                settleAnimator.cancel();
            }
            List<Integer> colorsList = new ArrayList<>();
            int n;
            // Keyframes span the old level to the new one, both included: 3 to 1 gives [c3, c2,
            // c1] and 0 to 2 gives [c0, c1, c2].
            if (level > newLevel) {
                angleStep = 0.1f;
                for (n = level; n >= newLevel; --n) {
                    colorsList.add(colors.get(n));
                }
            } else {
                angleStep = -0.1f;
                for (n = level; n <= newLevel; ++n) {
                    colorsList.add(colors.get(n));
                }
            }
            // ArgbEvaluator blends between consecutive keyframes, so each skipped level's colour
            // shows briefly on the way.
            ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), colorsList.toArray());
            colorAnimator.setDuration(500);
            colorAnimator.setInterpolator(new EaseOutInterpolator());
            colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    rainbowIcon.setColorFilter((int) animation.getAnimatedValue(), PorterDuff.Mode.SRC_IN);
                }
            });
            // The target is 15 degrees past the level's resting angle. Rising to level 3 gives
            // (0.5 - 0.9 - 0.1) * 150 = -75, and the settle then brings it to -60.
            ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(rainbowIcon, "rotation", new float[]{currentAngle, (0.5f - newProgress + angleStep) * 150.0f});
            rotateAnimator.setDuration(500);
            rotateAnimator.setInterpolator(new EaseOutInterpolator());
            rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    currentAngle = (float) animation.getAnimatedValue();
                }
            });
            AnimatorSet set = new AnimatorSet();
            set.playTogether(rotateAnimator, colorAnimator);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(final Animator animation) {
                    super.onAnimationEnd(animation);
                    if (animation != levelAnimator) {
                        return;
                    }
                    // angleStep is read when this runs, not when the set started. A level change
                    // in between cancels this set, so no settle follows it.
                    ObjectAnimator rotateAnimator2 = ObjectAnimator.ofFloat(rainbowIcon, "rotation", new float[]{currentAngle, currentAngle - angleStep * 150.0f});
                    rotateAnimator2.setDuration(500);
                    rotateAnimator2.setInterpolator(new EaseOutInterpolator());
                    rotateAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(final ValueAnimator animation) {
                            currentAngle = (float) animation.getAnimatedValue();
                        }
                    });
                    // Stored so that the next level change can cancel it.
                    settleAnimator = rotateAnimator2;
                    rotateAnimator2.start();
                }
            });
            levelAnimator = set;
            set.start();
            level = newLevel;
        }
    }

    public interface ClickListener {
        void onClicked();
    }
}
