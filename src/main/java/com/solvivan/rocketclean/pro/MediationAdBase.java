package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.view.View;

/**
 * A banner (express) ad: the vendor draws it in a view of its own, which the app puts into its
 * ad frame (ExpressAdView).
 */
public abstract class MediationAdBase extends BaseAd {

    protected MediationAdBase(AdSlot adSlot) {
        super(adSlot);
    }

    public abstract View getAdView(Context context);
}
