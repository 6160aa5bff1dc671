// Stand-in for the Google Mobile Ads SDK: no real ads, no network.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

/** Stand-in: what a native ad request asks for. */
public final class NativeAdOptions {
    public final boolean requestMultipleImages;
    public final int imageOrientation;
    public final int adChoicesPlacement;
    public final boolean returnUrlsForImageAssets;
    public final VideoOptions videoOptions;

    NativeAdOptions(Builder builder) {
        requestMultipleImages = builder.requestMultipleImages;
        imageOrientation = builder.imageOrientation;
        adChoicesPlacement = builder.adChoicesPlacement;
        returnUrlsForImageAssets = builder.returnUrlsForImageAssets;
        videoOptions = builder.videoOptions;
    }

    /** Stand-in: builds the options. */
    public static final class Builder {
        boolean requestMultipleImages;
        int imageOrientation;
        /**
         * Unset, adChoicesPlacement stays 0 in this stub, while the SDK documents the top-right
         * corner as its default placement.
         */
        int adChoicesPlacement;
        boolean returnUrlsForImageAssets;
        VideoOptions videoOptions;

        public Builder setRequestMultipleImages(boolean value) {
            requestMultipleImages = value;
            return this;
        }

        public Builder setImageOrientation(int value) {
            imageOrientation = value;
            return this;
        }

        public Builder setAdChoicesPlacement(int value) {
            adChoicesPlacement = value;
            return this;
        }

        public Builder setReturnUrlsForImageAssets(boolean value) {
            returnUrlsForImageAssets = value;
            return this;
        }

        public Builder setVideoOptions(VideoOptions value) {
            videoOptions = value;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
