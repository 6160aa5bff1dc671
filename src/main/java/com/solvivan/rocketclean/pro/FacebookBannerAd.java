/*
 * Wraps a Facebook NativeBannerAd as an AdItem2. The text getters read straight from the SDK
 * object. Clicks and impressions from the SDK go to the base's notify methods, while load and
 * error callbacks are ignored here. The icon view given to fillIconView is only kept; it is passed
 * later to registerViewForInteraction along with the clickable views. onRelease destroys the SDK
 * ad.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.List;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;

/**
 * A Facebook native banner: headline, body, call to action and icon, with no main picture. The
 * SDK shows the icon and reports clicks once the views are registered.
 */
public final class FacebookBannerAd extends AdItem2 {
    private NativeBannerAd nativeBannerAd;
    /**
     * Set by fillIconView; if setClickableViews runs before that, the ad is registered with a null
     * icon view.
     */
    private AcbNativeAdIconView iconView;

    public FacebookBannerAd(AdSlot slot, NativeBannerAd nativeBannerAd) {
        super(slot);
        this.nativeBannerAd = nativeBannerAd;
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
                notifyAdClicked();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // An impression logged by the SDK counts as the ad being displayed.
                notifyAdDisplayed();
            }
        });
    }

    @Override
    public String getTitle() {
        return nativeBannerAd.getAdHeadline();
    }

    @Override
    public String getBody() {
        return nativeBannerAd.getAdBodyText();
    }

    @Override
    public String getCallToAction() {
        return nativeBannerAd.getAdCallToAction();
    }

    @Override
    public String getSubtitle() {
        // The subtitle is the advertiser's name.
        return nativeBannerAd.getAdvertiserName();
    }

    @Override
    protected void fillIconView(Context context, AcbNativeAdIconView iconView) {
        this.iconView = iconView;
    }

    @Override
    protected void setClickableViews(View adView, List<View> clickableViews) {
        nativeBannerAd.registerViewForInteraction(adView, iconView == null ? null : iconView.getImageView(), clickableViews);
    }

    @Override
    protected void onRelease() {
        nativeBannerAd.destroy();
    }
}
