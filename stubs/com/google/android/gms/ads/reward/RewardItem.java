// Stand-in for the Google Mobile Ads SDK: no real ads, no network.
package com.google.android.gms.ads.reward;

/** Stand-in: the reward a finished video grants. */
public interface RewardItem {
    String getType();

    int getAmount();
}
