// Stand-in for the AppLovin SDK (its classes sit in this package in the app): no real ads, no network.
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** Stand-in: an AppLovin banner view of one zone; a tap is a click. */
public class BannerAdView extends FrameLayout {
    private final AdContent ad;
    private AdClickListener clickListener;

    public BannerAdView(Context context, String zoneId) {
        super(context);
        this.ad = new AdContent(zoneId);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.adClicked(ad);
                }
            }
        });
    }

    public void setAdClickListener(AdClickListener listener) {
        this.clickListener = listener;
    }

    public void destroy() {
        clickListener = null;
        removeAllViews();
    }
}
