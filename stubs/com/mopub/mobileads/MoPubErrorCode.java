// Stand-in for the MoPub SDK (com.mopub): no real ads, no network.
package com.mopub.mobileads;

/** Stand-in: why a banner failed. */
public enum MoPubErrorCode {
    NO_FILL, MISSING_AD_UNIT_ID, CANCELLED, INTERNAL_ERROR
}
