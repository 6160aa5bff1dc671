/*
 * Builds a circular boost button from an inflated layout. It has a press target that shrinks while
 * held and calls ClickListener once its release animation ends, a percentage label, a rotating
 * icon, and orange and red Lottie animations for nonzero levels. animateProgress counts the label
 * up, spins the icon and blends the icon tint from the old level's colour to the new one over 2000
 * ms. When that ends at a nonzero level it starts a loop: animateRunnable plays a half turn and a
 * Lottie animation, and the end listener of the half turn reposts both runnables through the
 * shared handler. Returning to level 0 or detaching stops the loop, and reattaching at a nonzero
 * level restarts it.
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
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.AppContext;
import com.solvivan.rocketclean.pro.EaseOutInterpolator;

import java.util.ArrayList;
import java.util.List;

public class CircleBoostView extends RelativeLayout {
    /**
     * Scales the press target, the background and the title from 1 to 1.05 and back over 333 ms;
     * pulseRunnable starts it.
     */
    public ValueAnimator pulseAnimator;
    /**
     * Half turn of rotatingIcon, 60 to 240 degrees in 750 ms. Its end listener, added when
     * animateProgress finishes, drives the repeat loop.
     */
    public ObjectAnimator rotateAnimator;
    /**
     * Posted 1500 ms after the loop starts and 1750 ms after each half turn ends, so the pulse
     * always comes 500 ms after animateRunnable.
     */
    public Runnable pulseRunnable;
    public Runnable animateRunnable;
    private LottieAnimationView blueAnimation;
    private LottieAnimationView orangeAnimation;
    private LottieAnimationView redAnimation;
    private ClickListener clickListener;
    private AppCompatImageView iconView;
    private View pressView;
    private ImageView statusIcon;
    private TextView percentText;
    private ImageView rotatingIcon;
    /**
     * Must stay 0, 1 or 2 because it indexes colors. 0 means idle; 1 and 2 pick the orange and red
     * animations.
     */
    private int level;
    /**
     * Created on the constructing thread's looper, the UI thread for a view, so both runnables run
     * there.
     */
    public Handler handler = new Handler();
    /**
     * Tint per level, filled in the order pp, pq, pr for levels 0 to 2.
     */
    private List<Integer> colors = new ArrayList<>();

    public CircleBoostView(final Context context) {
        super(context);
        initViews();
    }

    public CircleBoostView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CircleBoostView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        level = 0;
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.r4, this);
        ImageView bgView = (ImageView) rootView.findViewById(R.id.axv);
        TextView titleTv = (TextView) rootView.findViewById(R.id.bj5);
        statusIcon = (ImageView) rootView.findViewById(R.id.bmm);

        percentText = (TextView) findViewById(R.id.ba_);
        rotatingIcon = (ImageView) findViewById(R.id.biu);
        rotatingIcon.setAlpha(0.5f);
        rotatingIcon.setRotation(45);

        blueAnimation = (LottieAnimationView) rootView.findViewById(R.id.b__);
        blueAnimation.setImageAssetsFolder("lottie/images");
        blueAnimation.setAnimation("lottie/main_button_animation_blue.json");
        // All three Lottie views start hidden; the end of the colour animation shows the one for
        // the new level.
        blueAnimation.setVisibility(GONE);
        orangeAnimation = (LottieAnimationView) rootView.findViewById(R.id.b_a);
        orangeAnimation.setImageAssetsFolder("lottie/images");
        orangeAnimation.setAnimation("lottie/main_button_animation_orange.json");
        orangeAnimation.setVisibility(GONE);
        redAnimation = (LottieAnimationView) rootView.findViewById(R.id.b_b);
        redAnimation.setImageAssetsFolder("lottie/images");
        redAnimation.setAnimation("lottie/main_button_animation_red.json");
        redAnimation.setVisibility(GONE);

        iconView = (AppCompatImageView) rootView.findViewById(R.id.aus);
        pressView = rootView.findViewById(R.id.ayj);

        // Down shrinks the target to 0.92. Up restores it to 1.0 and only then calls the click
        // listener. Cancel snaps it back without a click.
        pressView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator animator1;
                ObjectAnimator animator2;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        animator1 = ObjectAnimator.ofFloat(pressView, "scaleX", new float[]{1.0f, 0.92f});
                        animator2 = ObjectAnimator.ofFloat(pressView, "scaleY", new float[]{1.0f, 0.92f});
                        animator1.setDuration(150);
                        animator1.setInterpolator(new EaseOutInterpolator());
                        animator2.setDuration(150);
                        animator2.setInterpolator(new EaseOutInterpolator());
                        animatorSet.playTogether(animator1, animator2);
                        animatorSet.start();
                        break;
                    case MotionEvent.ACTION_UP:
                        animator1 = ObjectAnimator.ofFloat(pressView, "scaleX", new float[]{0.92f, 1.0f});
                        animator2 = ObjectAnimator.ofFloat(pressView, "scaleY", new float[]{0.92f, 1.0f});
                        animator1.setDuration(150);
                        animator1.setInterpolator(new EaseOutInterpolator());
                        animator2.setDuration(150);
                        animator2.setInterpolator(new EaseOutInterpolator());
                        animatorSet.playTogether(animator1, animator2);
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
                        pressView.setScaleX(1.0f);
                        pressView.setScaleY(1.0f);
                        break;
                }
                // Returning false leaves the event unconsumed, so pressView's own touch handling
                // still runs after this listener.
                return false;
            }
        });
        colors.add(getResources().getColor(R.color.pp));
        colors.add(getResources().getColor(R.color.pq));
        colors.add(getResources().getColor(R.color.pr));
        // Three keyframes make the pulse grow and come back within one run.
        pulseAnimator = ValueAnimator.ofFloat(1.0f, 1.05f, 1.0f);
        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                pressView.setScaleX(scale);
                pressView.setScaleY(scale);
                bgView.setScaleX(scale);
                bgView.setScaleY(scale);
                titleTv.setScaleX(scale);
                titleTv.setScaleY(scale);
            }
        });
        pulseAnimator.setDuration(333);
        pulseAnimator.setInterpolator(new AccelerateInterpolator());
        // The overshoot tension of 0.7 lets the half turn swing slightly past 240 before it
        // settles.
        rotateAnimator = ObjectAnimator.ofFloat(rotatingIcon, "rotation", new float[]{60.0f, 240.0f});
        rotateAnimator.setInterpolator(new OvershootInterpolator(0.7f));
        rotateAnimator.setDuration(750);
        pulseRunnable = new Runnable() {
            @Override
            public void run() {
                pulseAnimator.start();
            }
        };
        // Starts a half turn and the Lottie for the current level: red at level 2, orange
        // otherwise.
        animateRunnable = new Runnable() {
            @Override
            public void run() {
                rotateAnimator.start();
                if (level == 2) {
                    redAnimation.playAnimation();
                } else {
                    orangeAnimation.playAnimation();
                }
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Animator.getListeners returns null before any addListener and after removeAllListeners.
        // So this restarts the loop only once a finished animateProgress has added the repost
        // listener and the level is nonzero.
        if (level != 0 && rotateAnimator.getListeners() != null) {
            // Same delays as the first start after animateProgress: the half turn at 1000 ms and
            // the pulse at 1500 ms.
            handler.postDelayed(pulseRunnable, 1500);
            handler.postDelayed(animateRunnable, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling runs rotateAnimator's end listener, which may repost the runnables, so the
        // callbacks are removed after the cancels. The listener itself stays, which lets
        // onAttachedToWindow resume the loop.
        rotateAnimator.cancel();
        pulseAnimator.cancel();
        handler.removeCallbacks(pulseRunnable);
        handler.removeCallbacks(animateRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * Overloads View.setOnClickListener with this class's ClickListener, which is called after the
     * release animation.
     */
    public void setOnClickListener(final ClickListener l) {
        clickListener = l;
    }

    /**
     * newLevel must be 0 to 2 and newProgress a fraction; 0.63 counts the label from 0 to 63.
     * Meanwhile the icon spins from 60 to 2220 degrees, six full turns.
     */
    public final void animateProgress(final int newLevel, final float newProgress) {
        AnimatorSet set = new AnimatorSet();
        ValueAnimator progressAnimator = ValueAnimator.ofInt(0, (int) (newProgress * 100));
        progressAnimator.setDuration(2000);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                percentText.setText(AppContext.getContext().getString(R.string.a2h, String.valueOf((Integer) animation.getAnimatedValue()) + "%"));
            }
        });
        ObjectAnimator rotateAnimator2 = ObjectAnimator.ofFloat(rotatingIcon, "rotation", new float[]{60.0f, 2220.0f});
        rotateAnimator2.setDuration(2000);
        rotateAnimator2.setInterpolator(new AccelerateDecelerateInterpolator());
        List<Integer> colorsList = new ArrayList<>();
        int n;
        // Going down from 2 to 0 gives [c2, c1, c0]. Going up from 0 to 2 adds the old colour
        // twice, [c0, c0, c1, c2], so the tint holds for the first third. Equal levels take the up
        // branch and give [c, c], a constant tint.
        if (level > newLevel) {
            for (n = level; n >= newLevel; --n) {
                colorsList.add(colors.get(n));
            }
        } else {
            colorsList.add(colors.get(level));
            for (n = level; n <= newLevel; ++n) {
                colorsList.add(colors.get(n));
            }
        }
        // level changes at once, not when the colour animation ends, so a running loop's
        // animateRunnable and the attach check already see the new value.
        level = newLevel;
        ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), colorsList.toArray());
        colorAnimator.setDuration(2000);
        colorAnimator.setInterpolator(new AccelerateInterpolator());
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                iconView.setColorFilter((int) animation.getAnimatedValue(), PorterDuff.Mode.SRC_IN);
                statusIcon.setColorFilter((int) animation.getAnimatedValue(), PorterDuff.Mode.SRC_IN);
            }
        });
        colorAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                super.onAnimationEnd(animation);
                statusIcon.setVisibility(GONE);
                // Earlier listeners, a running half turn and pending posts are cleared first, so a
                // single listener reposts both runnables when a half turn ends.
                rotateAnimator.removeAllListeners();
                rotateAnimator.cancel();
                handler.removeCallbacks(pulseRunnable);
                handler.removeCallbacks(animateRunnable);
                rotateAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        super.onAnimationEnd(animation);
                        // getWindowToken is null once the view is detached, so the loop stops
                        // reposting while off screen; level 0 also ends it.
                        if (level != 0 && getWindowToken() != null) {
                            handler.postDelayed(pulseRunnable, 1750);
                            handler.postDelayed(animateRunnable, 1250);
                        }
                    }
                });
                // Level 1 shows orange and any other nonzero level red, matching the choice in
                // animateRunnable; the other animations are stopped and hidden.
                if (level != 0) {
                    if (level == 1) {
                        orangeAnimation.setVisibility(VISIBLE);
                        blueAnimation.cancelAnimation();
                        blueAnimation.setVisibility(GONE);
                        redAnimation.cancelAnimation();
                        redAnimation.setVisibility(GONE);
                    } else {
                        redAnimation.setVisibility(VISIBLE);
                        blueAnimation.cancelAnimation();
                        blueAnimation.setVisibility(GONE);
                        orangeAnimation.cancelAnimation();
                        orangeAnimation.setVisibility(GONE);
                    }
                    handler.postDelayed(pulseRunnable, 1500);
                    handler.postDelayed(animateRunnable, 1000);
                } else {
                    // Idle: the listeners are removed so the attach check no longer restarts the
                    // loop, and a running pulse is cancelled.
                    statusIcon.setVisibility(VISIBLE);
                    rotateAnimator.removeAllListeners();
                    rotateAnimator.cancel();
                    pulseAnimator.cancel();
                    redAnimation.cancelAnimation();
                    redAnimation.setVisibility(GONE);
                    orangeAnimation.cancelAnimation();
                    orangeAnimation.setVisibility(GONE);
                }
            }
        });
        // All three run together for 2000 ms; only colorAnimator's end starts the follow-up.
        set.playTogether(progressAnimator, rotateAnimator2, colorAnimator);
        set.start();
    }

    public interface ClickListener {
        void onClicked();
    }
}
