// Stand-in for the Google Mobile Ads SDK: no real ads, no network.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;

/** Stand-in: a native app-install ad (with an icon). */
public class NativeAppInstallAd extends NativeAd {
    /** Stand-in: told when an app-install ad has loaded. */
    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }

    NativeAppInstallAd(String adUnitId, AdListener listener) {
        super(adUnitId, listener);
    }

    public Image getIcon() {
        return icon();
    }

    @Override
    public CharSequence getCallToAction() {
        return "Install";
    }

    public static NativeAppInstallAd create(String adUnitId, AdListener listener) {
        return new NativeAppInstallAd(adUnitId, listener);
    }
}
