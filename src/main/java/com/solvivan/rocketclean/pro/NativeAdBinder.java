/*
 * Puts one native ad into a screen's container. It inflates the row layout and hands its action,
 * body, icon, title and ad-choice views to a new NativeAdView. That frame then becomes the
 * container's only child, is filled from the ad, and the view is reported to the listener. Clicks
 * reach the listener through the ad's own listener, which is set before anything is shown.
 */
package com.solvivan.rocketclean.pro;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;

/**
 * Shows a native ad in a screen's ad container as one row (icon, title, body, action), and tells
 * the screen when it is viewed and clicked.
 */
public final class NativeAdBinder {

    public interface AdViewListener {
        void onAdViewed();

        void onAdClicked();
    }

    private NativeAdBinder() {
    }

    /**
     * The listener must not be null, because it is called at the end of this method and again on
     * each click.
     */
    public static void bind(AdItem ad, ViewGroup container, final AdViewListener listener) {
        ad.setAdListener(new AdItem.AdWrapperListener() {
            @Override
            public void onAdClicked() {
                listener.onAdClicked();
            }
        });
        NativeAdView adContent = new NativeAdView(container.getContext());
        View adView = LayoutInflater.from(container.getContext()).inflate(R.layout.qb, null);
        adContent.addContentView(adView);
        adContent.setAdActionView(adView.findViewById(R.id.wh));
        adContent.setAdBodyView((TextView) adView.findViewById(R.id.wk));
        AcbNativeAdIconView iconView = (AcbNativeAdIconView) adView.findViewById(R.id.dq);
        iconView.setBitmapConfig(Bitmap.Config.RGB_565);
        adContent.setAdIconView(iconView);
        adContent.setAdTitleView((TextView) adView.findViewById(R.id.dp));
        adContent.setAdChoiceView((ViewGroup) adView.findViewById(R.id.wj));
        // Earlier children are cleared first, so binding again replaces the old ad row instead of
        // stacking a second one.
        container.removeAllViews();
        container.addView(adContent);
        container.setVisibility(View.VISIBLE);
        adContent.fillNativeAd(ad);
        listener.onAdViewed();
    }
}
