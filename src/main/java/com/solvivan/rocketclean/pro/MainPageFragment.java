package com.solvivan.rocketclean.pro;

/**
 * The legacy home page, chosen when remote Application/Modules/MainPageStyle/IfNew is off. Its
 * own copy (com.bridazo.test.main.HomeFragment with RainbowView) is not in the build; until it is,
 * the legacy page shows the running home's cards and reports their state through stateListener.
 */
public class MainPageFragment extends MainPageFragment2 {

    public interface StateChangeListener {
        void onStateChanged(boolean hasMoreCardShowing);
    }

    public StateChangeListener stateListener;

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
}
