package com.solvivan.rocketclean.pro;

import android.view.View;

/**
 * The entrance of a done page: shows the result labels (such as "Memory optimized"), then makes
 * way for the page's content.
 */
public interface EntranceView {
    View getEntranceView();

    void setLabelTitle(CharSequence title);

    void setLabelSubtitle(CharSequence subtitle);

    void setEntranceListener(EntranceListener listener);

    /** Shows the labels; the listener's onEntranceAnimationEnd follows. */
    void startEntranceAnimation();

    /** Moves the labels out; the listener's onResultShown follows. */
    void showResult();

    void release();
}
