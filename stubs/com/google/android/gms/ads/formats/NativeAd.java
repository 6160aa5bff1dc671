// Stand-in for the Google Mobile Ads SDK: no real ads, no network.
package com.google.android.gms.ads.formats;

import android.net.Uri;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.VideoController;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in: a loaded native ad of one ad unit: headline, body, call to action and images (with
 * ad-unit URIs only). performClick() reports a click through the request's listener.
 */
public abstract class NativeAd {
    /** Stand-in: an image asset. */
    public static class Image {
        private final Uri uri;

        Image(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }

    final String adUnitId;
    private AdListener listener;
    private boolean destroyed;

    NativeAd(String adUnitId, AdListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public CharSequence getHeadline() {
        return "Ad " + adUnitId;
    }

    public CharSequence getBody() {
        return "Sponsored";
    }

    public CharSequence getCallToAction() {
        return "Open";
    }

    public List<Image> getImages() {
        return Collections.singletonList(new Image(Uri.parse("ad://" + adUnitId + "/image")));
    }

    Image icon() {
        return new Image(Uri.parse("ad://" + adUnitId + "/icon"));
    }

    public VideoController getVideoController() {
        return new VideoController();
    }

    /** The user clicked the ad: it opens its landing page. */
    public void performClick() {
        if (listener != null && !destroyed) {
            listener.onAdOpened();
            listener.onAdLeftApplication();
        }
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
