package com.solvivan.rocketclean.pro;

import android.view.View;
import android.view.ViewGroup;

/**
 * The legacy home page, chosen when remote Application/Modules/MainPageStyle/IfNew is off. Its
 * own copy (com.bridazo.test.main.HomeFragment with RainbowView) is not in the build; until it is,
 * the legacy page shows the running home's cards and reports their state through stateListener.
 * It has no rainbow button, so the main screen's swap of a done-page card in for that button
 * (rainbowView, frameContainer, scanTask) does not run.
 */
public class MainPageFragment extends MainPageFragment2 {

    public interface StateChangeListener {
        void onStateChanged(boolean hasMoreCardShowing);
    }

    public StateChangeListener stateListener;
    public View rainbowView;
    public ViewGroup frameContainer;
    public MainPageFromDoneContent scanTask;

    public MainPageFragment() {
        cardListener = new CardStateListener() {
            @Override
            public void onStateChanged(boolean hasMoreCardShowing) {
                if (stateListener != null) {
                    stateListener.onStateChanged(hasMoreCardShowing);
                }
            }
        };
    }

    /** Fades fromView out (left invisible) and toView in. */
    public void crossFadeViews(final View fromView, View toView) {
        toView.setAlpha(0f);
        toView.setVisibility(View.VISIBLE);
        toView.animate().alpha(1f).setDuration(300);
        fromView.animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                fromView.setVisibility(View.INVISIBLE);
            }
        });
    }
}
