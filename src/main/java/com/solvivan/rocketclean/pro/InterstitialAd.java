package com.solvivan.rocketclean.pro;

import android.os.RemoteException;

/**
 * A fetched interstitial handed to a screen: shown once, reporting shown, clicked and closed.
 * It frees itself when closed or when it cannot be shown.
 */
public final class InterstitialAd {
    /** Told on the main thread. */
    public interface Listener {
        void onShown();

        void onClicked();

        void onClosed();
    }

    private final AdTask ad;
    private boolean shown;
    /** The screen's placement it was fetched for. */
    String placement;

    InterstitialAd(AdTask ad) {
        this.ad = ad;
    }

    public void show(final Listener listener) {
        ad.setEventListener(new BaseAd.EventListener() {
            @Override
            public void onAdDisplayed() {
                listener.onShown();
            }

            @Override
            public void onAdClicked() {
                listener.onClicked();
            }

            @Override
            public void onAdClosed() {
                listener.onClosed();
                ad.release();
            }

            @Override
            public void onAdDisplayFailed(AdError3 error) {
                listener.onClosed();
                ad.release();
            }
        });
        shown = true;
        ad.show();
    }

    /** Shows the ad unless it was already shown. */
    public void showIfReady() throws RemoteException {
        if (!shown) {
            shown = true;
            ad.show();
        }
    }

    /** Frees the ad once it was closed. */
    public void dismiss() {
        ad.release();
    }

    /** Fetches the next one for the same placement ahead. */
    public void load() {
        if (placement != null) {
            DonePageAdLoader.preload(placement);
        }
    }

    public String getVendorName() {
        return ad.getVendorConfig().name;
    }

    public void release() {
        ad.release();
    }
}
