package com.bridazo.test.module.security.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * One check of the security scan: a spinner while it runs, then a mark that tells a passed check
 * (green) from one with an issue (red). stateSet records that the result is shown.
 */
public class SecurityItemProgressBar extends FrameLayout {
    public boolean stateSet;
    private final ProgressBar progressBar;
    private final ImageView stateView;

    public SecurityItemProgressBar(Context context) {
        this(context, null);
    }

    public SecurityItemProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(INVISIBLE);
        stateView = new ImageView(context);
        stateView.setVisibility(INVISIBLE);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        addView(progressBar, params);
        addView(stateView, new LayoutParams(params));
    }

    public void startLoading() {
        stateView.setVisibility(INVISIBLE);
        progressBar.setVisibility(VISIBLE);
    }

    /** Shows the result: true when the check passed, false when it found an issue. */
    public void setState(boolean passed) {
        GradientDrawable mark = new GradientDrawable();
        mark.setShape(GradientDrawable.OVAL);
        mark.setColor(passed ? 0xFF43A047 : 0xFFE53935);
        stateView.setImageDrawable(mark);
        progressBar.setVisibility(INVISIBLE);
        stateView.setVisibility(VISIBLE);
    }

    public void release() {
        progressBar.setVisibility(GONE);
        progressBar.setIndeterminate(false);
    }
}
