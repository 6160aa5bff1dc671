/*
 * A draggable 40dp overlay ball, shown through a WindowManager and wrapping a MemoryPercentView.
 * It moves by rewriting the shared windowParams and calling updateViewLayout, and a tap opens
 * MainActivity at the app-boost screen. Two seconds after construction, and after every release,
 * it snaps to the nearer side. The end of the snap starts a delayed fade to 0.88 alpha, and the
 * end of the fade sets status 2 and later slides the ball partly off screen. A touch down breaks
 * this chain through cancelAnimators and sets status 1. setParams must supply the window's layout
 * params before any touch, animation or configuration change, because each of these writes into
 * them.
 */
package com.solvivan.rocketclean.pro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bridazo.test.main.MainActivity;

public final class FloatingBallView extends FrameLayout {
    /**
     * The layout params object is what every move, fade and hide writes x, y or alpha into before
     * calling updateViewLayout.
     */
    WindowManager windowManager;
    WindowManager.LayoutParams windowParams;
    /**
     * 40dp converted to pixels, for example 120 px at density 3.0. onMeasure forces this size.
     */
    public int ballWidth;
    public int ballHeight;
    private MemoryPercentView ballView;
    /**
     * Starts true on down and turns false once the finger moves past touchSlop from the down point
     * on either axis. Moving back does not restore it.
     */
    private boolean isClick;
    private float lastRawX;
    private float lastRawY;
    /**
     * The finger's position inside the ball at down. Subtracting it keeps the grab point under the
     * finger instead of letting the ball's corner jump to it.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    private float downRawX;
    private float downRawY;
    private int touchSlop;
    /**
     * Each builder stores its animator here so that cancelAnimators can stop whichever stage is
     * running.
     */
    private ValueAnimator snapAnimator;
    private ValueAnimator fadeAnimator;
    private ValueAnimator edgeAnimator;
    private ValueAnimator autoHideAnimator;
    /**
     * onConfigurationChanged repositions only when the orientation really differs from this value.
     */
    private int lastOrientation;

    public FloatingBallView(Context context) {
        super(context);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        lastOrientation = getResources().getConfiguration().orientation;

        ballView = new MemoryPercentView(AppContext.getContext());

        ballWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        ballHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());

        addView(ballView, new ViewGroup.LayoutParams(ballWidth, ballHeight));
        // A newly shown ball starts the snap, fade and hide cycle after 2 s without needing a
        // touch.
        postDelayed(snapRunnable, 2000);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's specs so the window is always sized to the ball.
        setMeasuredDimension(ballWidth, ballHeight);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                cancelAnimators();

                touchOffsetX = event.getX();
                touchOffsetY = event.getY();

                downRawX = event.getRawX();
                // Raw y is shifted by the status bar height here and wherever else y is computed,
                // so all drag math uses one coordinate space.
                downRawY = event.getRawY() - getStatusBarHeight();

                lastRawX = event.getRawX();
                lastRawY = event.getRawY() - getStatusBarHeight();

                isClick = true;

                // Status 1 is set on touch; the end of the fade sets status 2.
                ballView.setStatus(1);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                lastRawX = event.getRawX();
                lastRawY = event.getRawY() - getStatusBarHeight();

                // With a touchSlop of 24 px, a 30 px move on either axis turns the gesture into a
                // drag.
                if (Math.abs(downRawX - lastRawX) > touchSlop || Math.abs(downRawY - lastRawY) > touchSlop) {
                    isClick = false;
                }

                // Grabbing at (20,20) with the finger at (300,520) after the status-bar shift
                // places the window at (280,500).
                windowParams.x = (int) (lastRawX - touchOffsetX);
                windowParams.y = (int) (lastRawY - touchOffsetY);

                // y is clamped to the range 0 to screenH minus ball height minus status bar, so
                // the ball stays fully on screen vertically. x is not clamped, so it can be
                // dragged partly off either side.
                int screenH = windowManager.getDefaultDisplay().getHeight();
                if (windowParams.y < 0) {
                    windowParams.y = 0;
                } else if (windowParams.y > screenH - getHeight() - getStatusBarHeight()) {
                    windowParams.y = screenH - getHeight() - getStatusBarHeight();
                }

                // Failures of updateViewLayout are printed rather than thrown, so a bad move does
                // not end touch handling.
                try {
                    windowManager.updateViewLayout(this, windowParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }
            case MotionEvent.ACTION_UP: {
                if (isClick) {
                    // A tap on a partly hidden ball only brings it back on screen
                    if (windowParams.x < 0 || windowParams.x + getWidth() > windowManager.getDefaultDisplay().getWidth()) {
                        cancelAnimators();

                        final int endX;
                        // With x = -80 the target is 0; past the right side the target is screen
                        // width minus ball width.
                        endX = windowParams.x < 0 ? 0 : windowManager.getDefaultDisplay().getWidth() - getWidth();

                        edgeAnimator = ValueAnimator.ofFloat(windowParams.x, endX);
                        edgeAnimator.setDuration(250);
                        edgeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public final void onAnimationUpdate(ValueAnimator animation) {
                                windowParams.x = (int) ((float) animation.getAnimatedValue());
                                try {
                                    windowManager.updateViewLayout(FloatingBallView.this, windowParams);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        edgeAnimator.start();
                    } else {
                        // Starting an activity from the application context needs
                        // FLAG_ACTIVITY_NEW_TASK. The extras name the entrance origin and the
                        // function to jump to.
                        Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("APP_ENTRANCE_ORIGIN", "ball");
                        intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_APP_BOOST");
                        AppContext.getContext().startActivity(intent);
                        // Records the tap with both analytics helpers.
                        TopicAnalytics.logEvent("topic-1533361549836-527", "appbooster_boostball_clicked");
                        Analytics.logEvent("AppBooster_BoostBall_Clicked");
                    }
                }
                // Every release, tap or drag, ends in a fresh snap toward the nearer side, and
                // that snap restarts the fade and hide chain.
                cancelAnimators();
                buildSnapAnimator().start();
                break;
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * onDetachedFromWindow removes this runnable so it cannot run after the view is gone.
     */
    private Runnable snapRunnable = new Runnable() {
        @Override
        public final void run() {
            buildSnapAnimator().start();
        }
    };

    /**
     * Waits 5 s, then moves the window alpha over 2 s from the view's own alpha to 0.88. When it
     * ends, it sets status 2 and, after 2 more seconds, slides the ball 250 ms toward a partly
     * hidden x.
     */
    private ValueAnimator buildFadeAnimator() {
        fadeAnimator = ValueAnimator.ofFloat(getAlpha(), 0.88f);
        fadeAnimator.setDuration(2000);
        fadeAnimator.setStartDelay(5000);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                windowParams.alpha = ((float) animation.getAnimatedValue());
                try {
                    windowManager.updateViewLayout(FloatingBallView.this, windowParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                ballView.setStatus(2);
                float hiddenX;
                // A snap leaves x at exactly 0 or at the right edge, and the x == 0 test picks the
                // side from that. With a width of 120, the left target is -120/3*2 = -80 and the
                // right target is screenW - 40; either way a third of the ball stays visible.
                hiddenX = windowParams.x == 0 ? -getWidth() / 3 * 2 : windowManager.getDefaultDisplay().getWidth() - getWidth() / 3;
                autoHideAnimator = ValueAnimator.ofFloat(windowParams.x, hiddenX);
                autoHideAnimator.setDuration(250);
                autoHideAnimator.setStartDelay(2000);
                autoHideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public final void onAnimationUpdate(ValueAnimator animation) {
                        windowParams.x = (int) ((float) animation.getAnimatedValue());
                        try {
                            windowManager.updateViewLayout(FloatingBallView.this, windowParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                autoHideAnimator.start();
            }
        });
        return fadeAnimator;
    }

    /**
     * Picks the side by comparing x with the centred position. With screenW 1080 and ballW 120 the
     * centre is 480, so x = 300 goes to 0 and x = 600 goes to 960. The snap lasts 250 ms, and its
     * end builds and starts the fade.
     */
    private ValueAnimator buildSnapAnimator() {
        int screenW = windowManager.getDefaultDisplay().getWidth();
        int ballW = getWidth();
        int centerX = screenW / 2 - ballW / 2;
        final int endX;
        endX = windowParams.x < centerX ? 0 : screenW - ballW;

        snapAnimator = ValueAnimator.ofFloat(windowParams.x, endX);
        snapAnimator.setDuration(250);
        snapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                windowParams.x = (int) ((float) animation.getAnimatedValue());
                try {
                    windowManager.updateViewLayout(FloatingBallView.this, windowParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        snapAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {

                buildFadeAnimator().start();
            }
        });
        return snapAnimator;
    }

    /**
     * Listeners are removed before cancel() because cancel() also fires onAnimationEnd, which
     * would otherwise start the next stage of the chain. Each field is nulled so the next call
     * skips it.
     */
    private void cancelAnimators() {
        if (autoHideAnimator != null) {
            autoHideAnimator.removeAllUpdateListeners();
            autoHideAnimator.removeAllListeners();
            autoHideAnimator.cancel();
            autoHideAnimator = null;
        }
        if (fadeAnimator != null) {
            fadeAnimator.removeAllUpdateListeners();
            fadeAnimator.removeAllListeners();
            fadeAnimator.cancel();
            fadeAnimator = null;
        }
        if (snapAnimator != null) {
            snapAnimator.removeAllUpdateListeners();
            snapAnimator.removeAllListeners();
            snapAnimator.cancel();
            snapAnimator = null;
        }
        if (edgeAnimator != null) {
            edgeAnimator.removeAllUpdateListeners();
            edgeAnimator.removeAllListeners();
            edgeAnimator.cancel();
            edgeAnimator = null;
        }
    }

    /**
     * Stores the reference; later position and alpha writes go into this same object and are
     * passed to updateViewLayout.
     */
    public final void setParams(WindowManager.LayoutParams windowParams) {
        this.windowParams = windowParams;
    }

    private int getStatusBarHeight() {
        return StatusBarHelper.getStatusBarHeight(getContext());
    }

    /**
     * On a real orientation change, scales y by the new height-to-width ratio. In a 1080x1920
     * portrait display, y = 960 becomes 960*1080/1920 = 540 in landscape. It then places x on an
     * edge, updates the layout, and resumes the animation cycle.
     */
    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == lastOrientation) {
            return;
        }
        lastOrientation = newConfig.orientation;
        cancelAnimators();
        windowParams.y = windowParams.y * windowManager.getDefaultDisplay().getHeight() / windowManager.getDefaultDisplay().getWidth();

        // r uses the new display height, which after a plain rotation equals the former width, so
        // x is tested against the old midpoint. Negative x stays hidden on the left, x below r
        // goes to the left edge, x up to height minus width goes to the right edge, and anything
        // beyond that goes to the hidden right position.
        int r = windowManager.getDefaultDisplay().getHeight() / 2 - getWidth() / 2;
        if (windowParams.x < 0) {
            windowParams.x = 0 - getWidth() / 3 * 2;
        } else if (windowParams.x < r) {
            windowParams.x = 0;
        } else if (windowParams.x <= windowManager.getDefaultDisplay().getHeight() - getWidth()) {
            windowParams.x = windowManager.getDefaultDisplay().getWidth() - getWidth();
        } else {
            windowParams.x = windowManager.getDefaultDisplay().getWidth() - getWidth() / 3;
        }

        try {
            windowManager.updateViewLayout(this, windowParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A ball at or beyond a side edge goes straight to the fade and hide stage; any other
        // position snaps first.
        if (windowParams.x <= 0 || windowParams.x >= windowManager.getDefaultDisplay().getWidth() - getWidth()) {
            buildFadeAnimator().start();
        } else {
            buildSnapAnimator().start();

        }
    }

    /**
     * Stops every animator and the pending snap runnable so nothing calls updateViewLayout for a
     * view that has been removed.
     */
    @Override
    protected final void onDetachedFromWindow() {
        cancelAnimators();
        removeCallbacks(snapRunnable);
        super.onDetachedFromWindow();
    }
}
