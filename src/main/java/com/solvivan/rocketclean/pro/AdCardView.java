package com.solvivan.rocketclean.pro;

import android.content.Context;

/**
 * The express ad card that screens and the done pages build ahead and keep (see NativeAdHolder).
 */
public class AdCardView extends ExpressAdView {
    public AdCardView(Context context, String placement) {
        super(context, placement);
    }
}
