package com.solvivan.rocketclean.pro;

import android.content.Context;

/**
 * An AppLovin native ad: title, text and call to action; clicks on its views count as ad clicks.
 */
public final class ApplovinNativeAd extends AdItem2 {
    private final afx nativeAd;

    public ApplovinNativeAd(Context context, AdSlot slot, afx nativeAd) {
        super(slot);
        this.nativeAd = nativeAd;
    }

    @Override
    public String getTitle() {
        return nativeAd.getTitle();
    }

    @Override
    public String getBody() {
        return nativeAd.getDescriptionText();
    }

    @Override
    public String getCallToAction() {
        return nativeAd.getCtaText();
    }
}
