// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): no real ads, no network.
package com.facebook.ads;

/** Stand-in: the events of a native ad. */
public interface NativeAdListener {
    void onMediaDownloaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
