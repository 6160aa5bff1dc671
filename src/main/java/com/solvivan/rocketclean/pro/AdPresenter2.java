package com.solvivan.rocketclean.pro;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

/**
 * Shows a native ad in a screen's ad container, in the app's native ad card, and reports to the
 * screen when it is shown and each time it is clicked.
 */
public final class AdPresenter2 {
    /** Told on the main thread. */
    public interface AdEventListener {
        void onAdViewed();

        void onAdClicked();
    }

    private AdPresenter2() {
    }

    /** Replaces what the container holds with the ad's card. */
    public static NativeAdView show(AdItem adItem, ViewGroup container, final AdEventListener listener) {
        NativeAdView adView = new NativeAdView(container.getContext());
        View card = LayoutInflater.from(container.getContext()).inflate(R.layout.lp, container, false);
        adView.addContentView(card);
        adView.setAdTitleView((TextView) card.findViewById(R.id.a9l));
        adView.setAdBodyView((TextView) card.findViewById(R.id.a9m));
        adView.setAdIconView((AcbNativeAdIconView) card.findViewById(R.id.a9k));
        adView.setAdPrimaryView((AcbNativeAdPrimaryView) card.findViewById(R.id.a9o));
        adView.setAdChoiceView((ViewGroup) card.findViewById(R.id.a9q));
        View action = card.findViewById(R.id.a9p);
        action.setVisibility(View.VISIBLE);
        adView.setAdActionView(action);
        adItem.setAdListener(new AdItem.AdWrapperListener() {
            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
        container.removeAllViews();
        container.addView(adView);
        adView.fillNativeAd(adItem);
        if (listener != null) {
            listener.onAdViewed();
        }
        return adView;
    }
}
