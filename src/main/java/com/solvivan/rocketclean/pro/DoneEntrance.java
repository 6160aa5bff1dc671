package com.solvivan.rocketclean.pro;

import android.view.View;

/**
 * The top part of a done page: it plays an entrance animation with the labels of what was done,
 * then a result animation.
 */
public interface DoneEntrance {
    View getEntranceView();

    void setLabelTitle(CharSequence title);

    void setLabelSubtitle(CharSequence subtitle);

    void setEntranceListener(DoneEntranceListener listener);

    void startEntranceAnimation();

    void startResultAnimation();

    void onResume();

    void release();
}
