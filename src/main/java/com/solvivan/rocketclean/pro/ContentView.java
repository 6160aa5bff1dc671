package com.solvivan.rocketclean.pro;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;

/**
 * The content card of a done page: picture, icon, title, body and an action button, shown with an
 * entrance animation once the page's entrance has made way for it.
 */
public interface ContentView {
    View getContentView();

    AppCompatImageView getIconView();

    AppCompatImageView getPrimaryView();

    void playEntranceAnimation();

    void addContentView(View view);

    /** Stops the card's animations for good. */
    void cancel();

    void setActiveClickListener(View.OnClickListener onClickListener);

    void setContentAction(CharSequence charSequence);

    void setContentBody(CharSequence charSequence);

    void setContentTitle(CharSequence charSequence);
}
