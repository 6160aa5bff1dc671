/*
 * A centered vertical pair of white TextViews that starts fully transparent and is driven by alpha
 * animations. startEntranceAnimation fades in over 300 ms and then calls onEntranceAnimationEnd.
 * showResult waits 600 ms, fades out over 300 ms, hides the view with GONE and calls
 * onResultShown. Both go through animate, which cancels any running fade first, so at most one
 * animator is live at a time.
 */
package com.bridazo.test.module.donepage.donepageresult.donepageentrance.entranceview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvivan.rocketclean.pro.EntranceListener;
import com.solvivan.rocketclean.pro.EntranceView;

/**
 * Entrance without a picture: the title and subtitle fade in, stay a moment, and fade out again
 * before the content takes their place.
 */
public class EntranceStaticView extends LinearLayout implements EntranceView {
    private final TextView titleView;
    private final TextView subtitleView;
    private EntranceListener listener;
    private ObjectAnimator animator;

    public EntranceStaticView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Starting transparent lets the entrance fade in from nothing.
        setAlpha(0f);
        titleView = new TextView(context);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        subtitleView = new TextView(context);
        subtitleView.setTextColor(0xFFFFFFFF);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(subtitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public View getEntranceView() {
        return this;
    }

    @Override
    public void setLabelTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void setLabelSubtitle(CharSequence subtitle) {
        subtitleView.setText(subtitle);
        // An empty subtitle is taken out of the layout, so the title alone sits centered.
        subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? GONE : VISIBLE);
    }

    @Override
    public void setEntranceListener(EntranceListener listener) {
        this.listener = listener;
    }

    @Override
    public void startEntranceAnimation() {
        animate(0f, 1f, 0L, new Runnable() {
            @Override
            public void run() {
                // animate runs this only when a listener is set, so no null check is needed here.
                listener.onEntranceAnimationEnd();
            }
        });
    }

    @Override
    public void showResult() {
        animate(1f, 0f, 600L, new Runnable() {
            @Override
            public void run() {
                // GONE frees the space so the content can take it.
                setVisibility(GONE);
                listener.onResultShown();
            }
        });
    }

    @Override
    public void release() {
        if (animator != null) {
            // Listeners are removed before cancel because cancel also ends the animator, which
            // would otherwise run the end callback of a fade that was replaced or released.
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    private void animate(float from, float to, long delay, final Runnable end) {
        // Cancels any earlier fade so its end callback cannot fire after the new one starts.
        release();
        // Animating from an explicit start value means a fade-out that begins during a fade-in
        // jumps to full alpha first.
        animator = ObjectAnimator.ofFloat(this, "alpha", from, to);
        animator.setDuration(300L);
        animator.setStartDelay(delay);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Without a listener the whole end step is skipped, including the GONE that
                // showResult would set.
                if (listener != null) {
                    end.run();
                }
            }
        });
        animator.start();
    }
}
