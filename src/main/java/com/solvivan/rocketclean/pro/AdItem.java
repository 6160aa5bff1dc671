package com.solvivan.rocketclean.pro;

/**
 * A native ad handed to a screen: the vendor ad and the screen's click listener.
 */
public class AdItem {
    /** Told when the user clicks the ad. */
    public interface AdWrapperListener {
        void onAdClicked();
    }

    public final AdItem2 ad;
    AdWrapperListener listener;

    public AdItem(AdItem2 ad) {
        this.ad = ad;
        ad.setEventListener(new BaseAd.EventListener() {
            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
    }

    public void setAdListener(AdWrapperListener listener) {
        this.listener = listener;
    }
}
