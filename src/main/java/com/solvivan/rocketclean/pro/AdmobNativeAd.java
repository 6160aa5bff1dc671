/*
 * Wraps one Google Mobile Ads native ad, either a content ad or an app-install ad, and exposes its
 * headline, body, call to action, icon and image URLs through the AdItem2 accessors. The
 * constructor sets adType from whichever ad is non-null. Each accessor reads only the ad that
 * matches adType and returns "" when that ad is absent. createAdView binds the caller's asset
 * views into the SDK's matching NativeAppInstallAdView or NativeContentAdView, limited to the
 * views passed to setClickableViews, and keeps that wrapper so onRelease can detach media before
 * destroying the ad. The primary view type decides whether an image or a reused MediaView fills
 * the primary slot, and whether the primary image is loaded at all.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

public final class AdmobNativeAd extends AdItem2 {
    private String logTag = "AcbLog.AcbAdmobNativeAd";

    /**
     * Holds AdType.CONTENT or AdType.INSTALL as chosen in the constructor; it is left unassigned
     * when both ads passed in are null.
     */
    private int adType;
    private NativeContentAd contentAd;
    private NativeAppInstallAd installAd;
    /**
     * Wrapper built by the last app-install createAdView call; onRelease needs it to clear the
     * media view of a video ad before destroy.
     */
    private NativeAppInstallAdView installView;
    /**
     * Wrapper built by the last content createAdView call, used by onRelease in the same way as
     * installView.
     */
    private NativeContentAdView contentView;
    private int primaryViewType;
    /**
     * Copy of the views given to setClickableViews; while it is null, createAdView binds every
     * asset view that exists.
     */
    private Set<View> clickableViews;
    /**
     * Created lazily by fillPrimaryView and reused afterwards, so createAdView can bind a
     * MediaView only if fillPrimaryView has already run.
     */
    private MediaView mediaView;

    /**
     * Integer codes for what fills the primary slot, with parse turning a configuration string
     * into one of them.
     */
    public static final class PrimaryViewType {
        public static final int imageView;
        public static final int mediaView;
        private static final int[] values;

        static {
            imageView = 1;
            mediaView = 2;
            values = new int[]{imageView, mediaView};
            defaultType = imageView;
        }

        protected PrimaryViewType() {
        }

        /**
         * Matching ignores case, so "mediaView" becomes "MEDIAVIEW" and yields mediaView (2);
         * null, empty or unrecognised strings yield defaultType, which the static block sets to
         * imageView (1).
         */
        public static int parse(String viewType) {
            if (TextUtils.isEmpty(viewType)) {
                return defaultType;
            }
            // Locale.ROOT keeps upper-casing independent of the device language, so strings such
            // as "imageview" still match under locales with special casing rules.
            String value = viewType.toUpperCase(Locale.ROOT);
            if (TextUtils.equals(value, "IMAGEVIEW")) {
                return imageView;
            }
            if (TextUtils.equals(value, "MEDIAVIEW")) {
                return mediaView;
            }
            return defaultType;
        }

        static int defaultType;
    }

    /**
     * If both ads are non-null, the content ad wins and the install ad is dropped; if both are
     * null, only an error is logged and both fields stay null.
     */
    public AdmobNativeAd(AdSlot slot, NativeContentAd contentAd, NativeAppInstallAd installAd, int primaryViewType) {
        super(slot);
        if (contentAd != null) {
            this.adType = AdType.CONTENT;
            this.contentAd = contentAd;
        } else if (installAd != null) {
            this.adType = AdType.INSTALL;
            this.installAd = installAd;
        } else {
            AdLogger2.error(this.logTag, "set null ad");
        }
        this.primaryViewType = primaryViewType;
    }

    private String getHeadline() {
        CharSequence result = null;
        if (adType == AdType.INSTALL && installAd != null) {
            result = installAd.getHeadline();
        } else if (adType == AdType.CONTENT && contentAd != null) {
            result = contentAd.getHeadline();
        }
        // Converting null to "" means callers never receive a null headline.
        return result == null ? "" : String.valueOf(result);
    }

    /**
     * In imageView mode the base class fills the slot. In mediaView mode one MediaView is created
     * once and reused. It is first removed from any previous parent, because an Android view with
     * a parent cannot be added to another one. Any other type code leaves the slot untouched.
     */
    @Override
    protected final void fillPrimaryView(Context context, AcbNativeAdPrimaryView primaryView) {
        if (primaryViewType == PrimaryViewType.imageView) {
            super.fillPrimaryView(context, primaryView);
        } else if (primaryViewType == PrimaryViewType.mediaView) {
            if (mediaView == null) {
                mediaView = new MediaView(context);
            }

            ViewParent viewParent = mediaView.getParent();
            if (viewParent != null && viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(mediaView);
            }
            primaryView.m(mediaView);
        }
    }

    /**
     * The root view argument is ignored; the list is copied into a HashSet so createAdView can
     * make fast membership checks and is unaffected by later changes to the caller's list.
     */
    @Override
    protected final void setClickableViews(View view, List<View> clickableViews) {
        this.clickableViews = new HashSet<>(clickableViews);
    }

    /**
     * Returns true when the custom container lacks the corner or choice view, or lacks a view for
     * an asset the ad actually carries. Content ads are checked for title and body; install ads
     * for title, icon and call to action. For example, an install ad with an icon but no icon view
     * gives true. With neither ad present the result is false.
     */
    @Override
    public final boolean needsDefaultLayout(NativeAdContainerView nativeAdAssets) {
        boolean needRelayout = false;

        View titleView = nativeAdAssets.getAdTitleView();
        View bodyView = nativeAdAssets.getAdBodyView();
        View callToActionView = nativeAdAssets.getAdActionView();
        AcbNativeAdIconView iconView = nativeAdAssets.getAdIconView();
        View closeView = nativeAdAssets.getAdCornerView();
        ViewGroup choiceView = nativeAdAssets.getAdChoiceView();

        if (adType == AdType.CONTENT && contentAd != null) {
            if (closeView == null || choiceView == null) {
                needRelayout = true;
            } else if (titleView == null && contentAd.getHeadline() != null) {
                needRelayout = true;
            } else if (bodyView == null && contentAd.getBody() != null) {
                needRelayout = true;
            }
        } else if (adType == AdType.INSTALL && installAd != null) {
            if (closeView == null || choiceView == null) {
                needRelayout = true;
            } else if (titleView == null && installAd.getHeadline() != null) {
                needRelayout = true;
            } else if (iconView == null && installAd.getIcon() != null) {
                needRelayout = true;
            } else if (callToActionView == null && installAd.getCallToAction() != null) {
                needRelayout = true;
            }
        }

        return needRelayout;
    }

    public final void releaseMedia() {
        releaseViews();
    }

    /**
     * The base release runs first. For a video ad, the bound wrapper's media view is cleared and
     * the ad is set on it again before destroy. Nulling every reference afterwards makes the
     * accessors return "" and lets views and ads be collected.
     */
    @Override
    protected final void onRelease() {
        super.onRelease();
        if (installAd != null) {
            if (installAd.getVideoController().hasVideoContent() && installView != null) {
                installView.setMediaView(null);
                installView.setNativeAd(installAd);
            }
            installAd.destroy();
            installAd = null;
        }

        if (contentAd != null) {
            if (contentAd.getVideoController().hasVideoContent() && contentView != null) {
                contentView.setMediaView(null);
                contentView.setNativeAd(contentAd);
            }
            contentAd.destroy();
            contentAd = null;
        }
        installView = null;
        contentView = null;
        if (clickableViews != null) {
            clickableViews.clear();
        }
        clickableViews = null;
        mediaView = null;
    }

    /**
     * In mediaView mode the primaryImageFlag bit is cleared and the other flag bits are kept, so
     * the base class skips loading a primary image that the MediaView would never show.
     */
    @Override
    public final void loadResources(int flags, boolean isAdViewChoice, AdItem2.Callback callback) {
        if (primaryViewType == PrimaryViewType.mediaView) {
            super.loadResources(flags & ~primaryImageFlag, isAdViewChoice, callback);
        } else {
            super.loadResources(flags, isAdViewChoice, callback);
        }
    }

    @Override
    public final boolean supportsNativeView() {
        return true;
    }

    /**
     * If the first read is empty, the headline is read once more, and an analytics event records
     * whether that second read found a title; no event is logged when the first read succeeds.
     */
    @Override
    public final String getTitle() {
        String result = getHeadline();
        if (TextUtils.isEmpty(result)) {
            result = getHeadline();
            if (TextUtils.isEmpty(result)) {
                AdAnalytics.logEvent("AcbAd_getAdmobTitleAgain", "result", "failure");
            } else {
                AdAnalytics.logEvent("AcbAd_getAdmobTitleAgain", "result", "success");
            }
        }
        return result;
    }

    /**
     * Install ads supply their icon and content ads their logo, matching how createAdView binds
     * the icon view. Any Error thrown while reading the URI leaves the result as "".
     */
    @Override
    public final String getIconUrl() {
        String result = "";
        NativeAd.Image adIconImage = null;
        if (adType == AdType.INSTALL && installAd != null) {
            adIconImage = installAd.getIcon();
        } else if (adType == AdType.CONTENT && contentAd != null) {
            adIconImage = contentAd.getLogo();
        }

        try {
            if (adIconImage == null) {
                result = "";
            } else {
                Uri uri = adIconImage.getUri();
                if (uri != null) {
                    result = uri.toString();
                }
            }
        } catch (Error e) {
        }
        return result;
    }

    /**
     * Returns the URI of the first image that is non-null and has a URI; for example, [null, image
     * without URI, image with URI u] gives u. A null or empty list, or no usable image, gives "".
     */
    @Override
    public final String getImageUrl() {
        List<NativeAd.Image> images = null;
        if (adType == AdType.INSTALL && installAd != null) {
            images = installAd.getImages();
        } else if (adType == AdType.CONTENT && contentAd != null) {
            images = contentAd.getImages();
        }
        String result = "";
        if (images == null || images.isEmpty()) {
            return result;
        } else {
            for (NativeAd.Image image : images) {
                if (null != image) {
                    Uri uri = image.getUri();
                    if (null != uri) {
                        result = uri.toString();
                        return result;
                    }
                }
            }
            return result;
        }
    }

    /**
     * These ad formats supply no subtitle here, so it is always empty.
     */
    @Override
    public final String getSubtitle() {
        return "";
    }

    @Override
    public final String getBody() {
        CharSequence result = null;
        if (adType == AdType.INSTALL && installAd != null) {
            result = installAd.getBody();
        } else if (adType == AdType.CONTENT && contentAd != null) {
            result = contentAd.getBody();
        }
        return result == null ? "" : String.valueOf(result);
    }

    /**
     * Advertiser text is likewise always empty.
     */
    @Override
    public final String getAdvertiser() {
        return "";
    }

    @Override
    public final String getCallToAction() {
        CharSequence result = null;
        if (adType == AdType.INSTALL && installAd != null) {
            result = installAd.getCallToAction();
        } else if (adType == AdType.CONTENT && contentAd != null) {
            result = contentAd.getCallToAction();
        }
        return result == null ? "" : String.valueOf(result);
    }

    /**
     * The debug lines only report whether video content exists. If shouldUseDefaultLayout holds,
     * or no ad is present, or any Throwable occurs while binding, the base class builds the view
     * instead.
     */
    @Override
    public final View createAdView(NativeAdContainerView nativeAdAssets, Context context, View realAdsView) {
        if (installAd != null) {
            AdLogger2.debug(getClass().getName(), "AppInstallAd " + (installAd.getVideoController().hasVideoContent() ? "has Video Content"
                    : "does not have Video Content"));
        } else if (contentAd != null) {
            AdLogger2.debug(getClass().getName(), "ContentAd does not have Video Content");
        }

        View view = null;
        if (shouldUseDefaultLayout(nativeAdAssets)) {
            return super.createAdView(nativeAdAssets, context, realAdsView);
        } else {
            try {
                if (adType == AdType.INSTALL && installAd != null) {
                    NativeAppInstallAdView adView = new NativeAppInstallAdView(context);
                    view = adView;
                    // Each asset view is registered only if it exists and either no clickable set
                    // was given or the set contains it.
                    if (nativeAdAssets.getAdTitleView() != null && (clickableViews == null || clickableViews.contains(nativeAdAssets.getAdTitleView()))) {
                        adView.setHeadlineView(nativeAdAssets.getAdTitleView());
                    }
                    if (nativeAdAssets.getAdBodyView() != null && (clickableViews == null || clickableViews.contains(nativeAdAssets.getAdBodyView()))) {
                        adView.setBodyView(nativeAdAssets.getAdBodyView());
                    }
                    if (nativeAdAssets.getAdActionView() != null && (clickableViews == null || clickableViews.contains(nativeAdAssets.getAdActionView()))) {
                        adView.setCallToActionView(nativeAdAssets.getAdActionView());
                    }
                    // Install ads bind the icon image into the icon slot; the content branch below
                    // binds the same view as the logo.
                    if (nativeAdAssets.getAdIconView() != null && (clickableViews == null || clickableViews.contains(nativeAdAssets.getAdIconView())) && nativeAdAssets.getAdIconView().getImageView() != null) {
                        adView.setIconView(nativeAdAssets.getAdIconView().getImageView());
                    }
                    // In imageView mode the primary image must pass the clickable check, but in
                    // mediaView mode the MediaView is bound whenever fillPrimaryView created it.
                    if (nativeAdAssets.getAdPrimaryView() != null) {
                        if (primaryViewType == PrimaryViewType.imageView) {
                            if (clickableViews == null || clickableViews.contains(nativeAdAssets.getAdPrimaryView())) {
                                ImageView imageView = nativeAdAssets.getAdPrimaryView().getNormalImageView();
                                if (imageView != null) {
                                    adView.setImageView(imageView);
                                }
                            }
                        } else if (primaryViewType == PrimaryViewType.mediaView) {
                            if (mediaView != null) {
                                adView.setMediaView(mediaView);
                            }
                        }
                    }
                    // The ad is attached after all asset views are registered, so the wrapper sees
                    // the complete view set.
                    adView.setNativeAd(installAd);
                    ViewGroup.LayoutParams layoutParams = realAdsView.getLayoutParams();
                    // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, used when realAdsView has no
                    // layout params. realAdsView must not already have a parent, or addView
                    // throws.
                    adView.addView(realAdsView, layoutParams == null ? -2 : layoutParams.width, layoutParams == null ? -2 : layoutParams.height);
                    adView.setVisibility(View.VISIBLE);
                    installView = adView;
                } else if (adType == AdType.CONTENT && contentAd != null) {
                    NativeContentAdView adView = new NativeContentAdView(context);
                    view = adView;
                    if (nativeAdAssets.getAdTitleView() != null && (clickableViews == null || clickableViews.contains(nativeAdAssets.getAdTitleView()))) {
                        adView.setHeadlineView(nativeAdAssets.getAdTitleView());
                    }
                    if (nativeAdAssets.getAdBodyView() != null && (clickableViews == null || clickableViews.contains(nativeAdAssets.getAdBodyView()))) {
                        adView.setBodyView(nativeAdAssets.getAdBodyView());
                    }
                    if (nativeAdAssets.getAdActionView() != null && (clickableViews == null || clickableViews.contains(nativeAdAssets.getAdActionView()))) {
                        adView.setCallToActionView(nativeAdAssets.getAdActionView());
                    }
                    if (nativeAdAssets.getAdIconView() != null && (clickableViews == null || clickableViews.contains(nativeAdAssets.getAdIconView())) && nativeAdAssets.getAdIconView().getImageView() != null) {
                        adView.setLogoView(nativeAdAssets.getAdIconView().getImageView());
                    }
                    if (nativeAdAssets.getAdPrimaryView() != null) {
                        if (primaryViewType == PrimaryViewType.imageView) {
                            if (clickableViews == null || clickableViews.contains(nativeAdAssets.getAdPrimaryView())) {
                                ImageView imageView = nativeAdAssets.getAdPrimaryView().getNormalImageView();
                                if (imageView != null) {
                                    adView.setImageView(imageView);
                                }
                            }
                        } else if (primaryViewType == PrimaryViewType.mediaView) {
                            if (mediaView != null) {
                                adView.setMediaView(mediaView);
                            }
                        }
                    }
                    adView.setNativeAd(contentAd);

                    ViewGroup.LayoutParams layoutParams = realAdsView.getLayoutParams();
                    adView.addView(realAdsView, layoutParams == null ? -2 : layoutParams.width, layoutParams == null ? -2 : layoutParams.height);
                    adView.setVisibility(View.VISIBLE);
                    contentView = adView;
                } else {
                    view = super.createAdView(nativeAdAssets, context, realAdsView);
                }
            } catch (Throwable ignored) {
                view = super.createAdView(nativeAdAssets, context, realAdsView);
            }
        }
        return view;
    }

    /**
     * Closing is not forwarded for native ads; the override does nothing.
     */
    @Override
    public final void notifyAdClosed() {
    }
}
