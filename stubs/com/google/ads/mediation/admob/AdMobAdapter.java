// Stand-in for the Google Mobile Ads SDK: no real ads, no network.
package com.google.ads.mediation.admob;

/** Stand-in: the key under which AdMob request extras (such as npa) are passed. */
public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
