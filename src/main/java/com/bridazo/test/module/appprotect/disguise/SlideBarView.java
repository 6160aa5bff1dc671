/*
 * Detects a left-to-right swipe across this view and reports it to a listener as a success or
 * failure; nothing is drawn. A gesture succeeds only if it starts in the left 30% of the screen
 * width, never moves left, stays within a vertical band around the bar, and is released past 60%
 * of the screen width. The listener hears about every press when it goes down, and gets exactly
 * one verdict when the finger is lifted.
 */
package com.bridazo.test.module.appprotect.disguise;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solvivan.rocketclean.pro.DimenUtils;
import com.solvivan.rocketclean.pro.R;

public class SlideBarView extends View {

    private SlideSuccessfullyListener listener;

    public interface SlideSuccessfullyListener {

        void onSlideStarted();

        void onSlideFailed();

        void onSlideSucceeded();
    }

    public SlideBarView(Context context) {
        super(context);
        initialize();
    }

    public SlideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public SlideBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public void setSlideSuccessfullyListener(SlideSuccessfullyListener listener) {
        this.listener = listener;
    }

    private void initialize() {
        // Both values are read once here, so a later rotation does not update the screen width
        // used by the thresholds.
        int slideHeight = getResources().getDimensionPixelSize(R.dimen.jw);
        final int screenWidth = DimenUtils.getScreenWidth();
        setOnTouchListener(new View.OnTouchListener() {

            // Per-gesture state kept in the anonymous listener and reset on each ACTION_DOWN.
            private float lastRawX;

            private boolean slideValid;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        slideValid = true;
                        lastRawX = event.getRawX();
                        // With a screen width of 1080, the press must land left of x = 324.
                        if (lastRawX >= screenWidth * .3f) {
                            slideValid = false;
                        }
                        if (listener != null) {
                            listener.onSlideStarted();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The allowed band runs from half the bar height above the view's top to
                        // 1.5 heights below it; for a height of 100, that is y from -50 to 150.
                        if (event.getY() < slideHeight * -1 * .5f || event.getY() > slideHeight * 1.5f) {
                            slideValid = false;
                        }
                        // Even a one-pixel step to the left fails the whole gesture, because the
                        // flag is never set back to true until the next press.
                        if (event.getRawX() < lastRawX) {
                            slideValid = false;
                        }
                        lastRawX = event.getRawX();
                        break;
                    case MotionEvent.ACTION_UP:
                        // For a width of 1080, the release must be beyond x = 648.
                        if (event.getRawX() <= screenWidth * 0.6f) {
                            slideValid = false;
                        }
                        if (listener != null) {
                            if (slideValid) {
                                listener.onSlideSucceeded();
                            } else {
                                listener.onSlideFailed();
                            }
                        }
                        break;
                }
                // Consuming every event keeps the move and up events arriving; ACTION_CANCEL
                // matches no case, so a cancelled gesture reports neither success nor failure.
                return true;
            }
        });
    }
}
