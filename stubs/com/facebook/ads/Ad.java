// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): no real ads, no network.
package com.facebook.ads;

/** Stand-in: an Audience Network ad. */
public interface Ad {
    String getPlacementId();

    void destroy();
}
