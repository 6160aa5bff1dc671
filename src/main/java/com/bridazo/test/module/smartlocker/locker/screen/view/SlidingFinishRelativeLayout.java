/*
 * Lets the user drag its content right or up. A fast fling, or a release past 20% of the width or
 * a third of the height, animates the content off screen and then calls SlidingFinishListener; any
 * other release scrolls it back. The layout is its own OnTouchListener: onTouch moves content with
 * scrollBy and starts Scroller runs, and computeScroll advances each run frame by frame. The
 * finishing flag, once set, makes onTouch ignore all later events and is never cleared.
 */
package com.bridazo.test.module.smartlocker.locker.screen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.solvivan.rocketclean.pro.AppContext;
import com.solvivan.rocketclean.pro.R;

public class SlidingFinishRelativeLayout extends RelativeLayout implements View.OnTouchListener {
    /**
     * Fling threshold in pixels, compared with tracker velocities in pixels per second.
     */
    private static final int minFlingVelocity = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.i2);

    public SlidingFinishRelativeLayout(Context context) {
        super(context);
        initView(context);
    }

    public SlidingFinishRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SlidingFinishRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
            // Calls the listener on the frame a finishing run reaches its end; snap-back runs end
            // without notice.
            if (scroller.isFinished() && listener != null) {
                if (finishing) {
                    listener.onSlideFinished();
                }
            }
        }
    }

    private Scroller scroller;
    private VelocityTracker velocityTracker;

    private void initView(Context context) {
        scroller = new Scroller(context, new AccelerateInterpolator(), true);

        setOnTouchListener(this);
    }

    private int downX;

    private int downY;

    private int lastX;

    private int lastY;

    private boolean finishing;

    /**
     * 0 until a direction is chosen, 1 for an upward drag, 2 for a rightward drag.
     */
    private int swipeDirection;


    private SlidingFinishListener listener;

    public void setSlidingFinishListener(SlidingFinishListener listener) {
        this.listener = listener;
    }

    private void finishHorizontally() {
        // scrollX is negative while dragged right, so w is the distance left to travel and the run
        // stops at -(width - 1); with width 1000 and scrollX -200 it covers 799 px in 144 ms.
        int w = getWidth() + getScrollX();
        scroller.startScroll(getScrollX(), 0, -w + 1, 0, (int) (Math.abs(w) * 0.18f));
        postInvalidate();
    }

    private void finishVertically() {
        // Same pattern upward: the run ends at scrollY height - 1 and takes 0.18 ms per pixel of
        // h.
        int h = getHeight() - getScrollY();
        scroller.startScroll(0, getScrollY(), 0, h - 1, (int) (Math.abs(h) * 0.18f));
        postInvalidate();
    }

    private void settleBack() {
        int dx = getScrollX();
        int dy = getScrollY();
        // Both axes return to 0, taking 0.18 ms per pixel of the larger offset.
        int delta = Math.abs(dx) > Math.abs(dy) ? (int) (Math.abs(dx) * 0.18f) : (int) (Math.abs(dy) * 0.18f);
        scroller.startScroll(getScrollX(), getScrollY(), -dx, -dy, delta);
        postInvalidate();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While finishing, the event is left unhandled and the tracker is not fed.
        if (finishing) {
            return false;
        }

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        velocityTracker.computeCurrentVelocity(1000);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                swipeDirection = 0;
                downX = lastX = (int) event.getX();
                downY = lastY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                int thisX = (int) event.getX();
                int thisY = (int) event.getY();

                int deltaX = lastX - thisX;
                int deltaY = lastY - thisY;

                lastX = thisX;
                lastY = thisY;

                int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

                // Measured from the down point, so small jitter never scrolls the content.
                if (Math.abs(thisX - downX) >= touchSlop || Math.abs(thisY - downY) >= touchSlop) {
                    // let the content view not receive any events while we're sliding
                    if (v instanceof AbsListView) {
                        MotionEvent cancelEvent = MotionEvent.obtain(event);
                        // Keeps the pointer index bits of the original action, so the cancel
                        // targets the same pointer.
                        cancelEvent.setAction(MotionEvent.ACTION_CANCEL | (event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                        v.onTouchEvent(cancelEvent);
                    }

                    // The first qualifying move fixes the direction; a drag left and down leaves
                    // it 0, so the direction is chosen again on the next move.
                    if (swipeDirection == 0) {
                        int dx, dy;
                        dx = thisX - downX;
                        dy = thisY - downY;
                        if (dx <= 0 && dy >= 0) {
                            swipeDirection = 0;
                        } else if (dx > 0 && dy < 0) {
                            // Right-and-up drags are weighed against the release thresholds: dx 20
                            // and dy -30 give 100 against about 90, so the drag is horizontal.
                            swipeDirection = dx / 0.2f >= -dy / 0.333f ? 2 : 1;
                        } else if (dx <= 0) {
                            swipeDirection = 1;
                        } else {
                            swipeDirection = 2;
                        }
                    }
                    switch (swipeDirection) {
                        case 2:
                            if (velocityTracker.getXVelocity() > minFlingVelocity) {
                                finishing = true;
                                finishHorizontally();
                            } else if (getScrollX() + deltaX <= 0) {
                                scrollBy(deltaX, 0);
                            }
                            break;
                        case 1:
                            if (velocityTracker.getYVelocity() < -minFlingVelocity) {
                                finishing = true;
                                finishVertically();
                            } else if (getScrollY() + deltaY >= 0) {
                                scrollBy(0, deltaY);
                            }
                            break;
                    }

                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                switch (swipeDirection) {
                    case 2:
                        if (getScrollX() < -getWidth() * 0.2f) {
                            finishing = true;
                            finishHorizontally();
                        }
                        break;
                    case 1:
                        if (getScrollY() > getHeight() * 0.333f) {
                            finishing = true;
                            finishVertically();
                        }
                        break;
                }
                velocityTracker.recycle();
                velocityTracker = null;
            }
            // ACTION_UP has no break and continues here, so a release that did not start a finish
            // snaps back; CANCEL and any other action also snap back.
            default:
                // After ACTION_UP the tracker is already null, so only CANCEL recycles it here.
                if (event.getAction() == MotionEvent.ACTION_CANCEL && velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                if (!finishing) {
                    settleBack();
                }
                break;
        }

        // a scrolling child also gets the event and decides whether it was handled
        if (v instanceof ScrollView || v instanceof AbsListView) {
            return v.onTouchEvent(event);
        }


        // we've processed this event. stop propagating it
        return true;
    }

    public interface SlidingFinishListener {
        void onSlideFinished();
    }
}
