/*
 * Contract for a holder that owns a native-ad content view, takes ad text and an ad view, exposes
 * its image views, and can bind, take a click listener and recycle.
 */
package com.solvivan.rocketclean.pro;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;

public interface NativeAdViewHolder {
    View getContentView();

    void attachAdView(View view);

    void recycle();

    void setContentTitle(CharSequence title);

    void setContentBody(CharSequence body);

    void setContentAction(CharSequence action);

    AppCompatImageView getIconView();

    AppCompatImageView getPrimaryView();

    void bindAd();

    void setActiveClickListener(View.OnClickListener listener);
}
