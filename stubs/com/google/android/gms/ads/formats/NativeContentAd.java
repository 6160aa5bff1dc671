// Stand-in for the Google Mobile Ads SDK: no real ads, no network.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;

/** Stand-in: a native content ad (with a logo). */
public class NativeContentAd extends NativeAd {
    /** Stand-in: told when a content ad has loaded. */
    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    NativeContentAd(String adUnitId, AdListener listener) {
        super(adUnitId, listener);
    }

    public Image getLogo() {
        return icon();
    }

    public static NativeContentAd create(String adUnitId, AdListener listener) {
        return new NativeContentAd(adUnitId, listener);
    }
}
