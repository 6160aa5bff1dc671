package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.view.View;

import java.util.List;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

/**
 * A native ad: text assets, an icon and a main picture that the app lays out in its own views
 * (NativeAdView). Clicks on the views handed to setClickableViews count as ad clicks.
 */
public abstract class AdItem2 extends BaseAd {
    /** Told when the ad closes itself; a full-screen host closes with it. */
    public interface CloseListener {
        void onClose();
    }

    /** The callback type of loading the ad's pictures; no member of it is called here. */
    public interface Callback {
    }

    public CloseListener closeListener;
    public Callback callback;

    protected AdItem2(AdSlot adSlot) {
        super(adSlot);
    }

    public abstract String getTitle();

    public abstract String getBody();

    public abstract String getCallToAction();

    public String getSubtitle() {
        return null;
    }

    public String getIconUrl() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    /** Puts the ad's icon into the icon view. */
    protected void fillIconView(Context context, AcbNativeAdIconView iconView) {
    }

    /** Puts the ad's main picture into the primary view. */
    protected void fillPrimaryView(Context context, AcbNativeAdPrimaryView primaryView) {
    }

    @Override
    protected void notifyAdClosed() {
        super.notifyAdClosed();
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    /** Makes each view report a click on this ad. */
    protected void setClickableViews(View adView, List<View> clickableViews) {
        for (View view : clickableViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyAdClicked();
                }
            });
        }
    }
}
