/*
 * Builds the done page's entrance in code: a centred vertical column with a title and a subtitle
 * that starts fully transparent. startEntranceAnimation fades the column in over 400 ms, and then
 * tells the listener that the entrance has ended. startResultAnimation tells the listener that the
 * result is starting, then slides the column up by a quarter of its height. release cancels any
 * running animation and drops the listener.
 */
package com.solvivan.rocketclean.pro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The done page's entrance: the labels fade in, then move up as the result shows.
 */
public class DefaultEntrancePage implements DoneEntrance {
    private final LinearLayout view;
    private final TextView titleView;
    private final TextView subtitleView;
    private DoneEntranceListener listener;

    public DefaultEntrancePage(Activity activity) {
        view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        // 24 dp, e.g. 72 px at density 3.
        int padding = DimenUtils.dpToPx(24);
        view.setPadding(padding, padding, padding, padding);
        titleView = new TextView(activity);
        titleView.setTextSize(24);
        // Opaque white; the subtitle uses alpha 0xcc (204 of 255, about 80%) so it reads softer.
        titleView.setTextColor(0xffffffff);
        subtitleView = new TextView(activity);
        subtitleView.setTextSize(14);
        subtitleView.setTextColor(0xccffffff);
        view.addView(titleView);
        view.addView(subtitleView);
        // Starts invisible, so nothing shows until startEntranceAnimation.
        view.setAlpha(0f);
    }

    @Override
    public View getEntranceView() {
        return view;
    }

    @Override
    public void setLabelTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void setLabelSubtitle(CharSequence subtitle) {
        subtitleView.setText(subtitle);
        // An empty or null subtitle is removed from the layout (GONE), so the title alone stays
        // centred.
        subtitleView.setVisibility(subtitle == null || subtitle.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setEntranceListener(DoneEntranceListener listener) {
        this.listener = listener;
    }

    @Override
    public void startEntranceAnimation() {
        view.animate().alpha(1f).setDuration(400).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A ViewPropertyAnimator keeps its listener for later animations. Clearing it here
                // stops the slide in startResultAnimation from firing onEntranceAnimationEnd a
                // second time.
                view.animate().setListener(null);
                if (listener != null) {
                    listener.onEntranceAnimationEnd();
                }
            }
        }).start();
    }

    @Override
    public void startResultAnimation() {
        // The listener hears of the result before the slide begins, so its own work can start
        // alongside the move.
        if (listener != null) {
            listener.onResultAnimationStart();
        }
        // Moves up a quarter of the current height, e.g. 800 px tall gives -200 px. Before layout
        // the height is 0, so nothing moves.
        view.animate().translationY(-view.getHeight() / 4f).setDuration(300).start();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void release() {
        view.animate().cancel();
        // After release, later animation callbacks no longer reach the old listener.
        listener = null;
    }
}
