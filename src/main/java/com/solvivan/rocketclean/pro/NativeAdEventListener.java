package com.solvivan.rocketclean.pro;

import com.google.android.gms.ads.AdListener;

/**
 * The events of a DFP native ad request, and of its ad being released.
 */
public abstract class NativeAdEventListener extends AdListener {
    public void onAdReleased() {
    }
}
