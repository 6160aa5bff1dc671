// Stand-in for the Google Mobile Ads SDK: no real ads, no network.
package com.google.android.gms.ads.doubleclick;

import com.google.android.gms.ads.AdRequest;

/** Stand-in: a DFP ad request; it holds what an AdRequest holds. */
public class PublisherAdRequest extends AdRequest {
    PublisherAdRequest(Builder builder) {
        super(builder);
    }

    /** Stand-in: builds a request. */
    public static class Builder extends AdRequest.Builder {
        @Override
        public PublisherAdRequest build() {
            return new PublisherAdRequest(this);
        }
    }
}
