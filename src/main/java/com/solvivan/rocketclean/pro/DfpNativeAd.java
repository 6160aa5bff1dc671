/*
 * Adapts a loaded DFP native ad to the app's ad item. It accepts either a content ad or an
 * app-install ad and reads text, icon and image URLs from it. Missing values become empty strings.
 * Clicks on the views the caller registers are sent to the SDK through performClick; the SDK
 * reports the click back through the request's listener, which calls onClick, and that notifies
 * observers. Release destroys the ad and tells the listener once.
 */
package com.solvivan.rocketclean.pro;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.List;
import java.util.Locale;

/**
 * A DFP native ad: a content ad or an app-install ad. A click on its views is passed to the SDK,
 * which reports it back through the request's listener (onClick). Releasing it tells the listener.
 */
public final class DfpNativeAd extends AdItem2 {
    /** How the main picture is shown: an image, a media view, or image URLs only. */
    public static final class ViewOption {
        public static final int IMAGE = 1;
        public static final int MEDIA = 2;
        public static final int URLS = 3;

        private ViewOption() {
        }

        /** "MEDIAVIEW" and "URLS" pick those options; anything else is IMAGE. */
        public static int parse(String option) {
            if (TextUtils.isEmpty(option)) {
                return IMAGE;
            }
            // Locale.ROOT keeps the upper-casing the same under any device locale.
            String value = option.toUpperCase(Locale.ROOT);
            if (value.equals("MEDIAVIEW")) {
                return MEDIA;
            }
            if (value.equals("URLS")) {
                return URLS;
            }
            return IMAGE;
        }
    }

    private NativeAd nativeAd;
    private final int viewOption;
    private NativeAdEventListener listener;

    public DfpNativeAd(AdSlot slot, NativeContentAd contentAd, NativeAppInstallAd installAd, int viewOption, NativeAdEventListener listener) {
        super(slot);
        // A content ad is used when both are given.
        this.nativeAd = contentAd != null ? contentAd : installAd;
        this.viewOption = viewOption;
        this.listener = listener;
    }

    public int getViewOption() {
        return viewOption;
    }

    /**
     * Null text becomes "", so no getter here returns null.
     */
    private static String text(CharSequence value) {
        return value == null ? "" : value.toString();
    }

    @Override
    public String getTitle() {
        return nativeAd == null ? "" : text(nativeAd.getHeadline());
    }

    @Override
    public String getBody() {
        return nativeAd == null ? "" : text(nativeAd.getBody());
    }

    @Override
    public String getCallToAction() {
        return nativeAd == null ? "" : text(nativeAd.getCallToAction());
    }

    @Override
    public String getIconUrl() {
        NativeAd.Image icon = null;
        // App-install ads have an icon, content ads a logo; with neither, or with no URI, the
        // result is "".
        if (nativeAd instanceof NativeAppInstallAd) {
            icon = ((NativeAppInstallAd) nativeAd).getIcon();
        } else if (nativeAd instanceof NativeContentAd) {
            icon = ((NativeContentAd) nativeAd).getLogo();
        }
        Uri uri = icon == null ? null : icon.getUri();
        return uri == null ? "" : uri.toString();
    }

    @Override
    public String getImageUrl() {
        List<NativeAd.Image> images = nativeAd == null ? null : nativeAd.getImages();
        if (images != null) {
            // Returns the first image that has a URI and skips any null entries; with no such
            // image the result is "".
            for (NativeAd.Image image : images) {
                if (image != null && image.getUri() != null) {
                    return image.getUri().toString();
                }
            }
        }
        return "";
    }

    @Override
    protected void setClickableViews(View adView, List<View> clickableViews) {
        for (View view : clickableViews) {
            // This replaces any click listener already on each view. After release nativeAd is
            // null, so clicks do nothing.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (nativeAd != null) {
                        nativeAd.performClick();
                    }
                }
            });
        }
    }

    /** The SDK reported a click on this ad. */
    public void onClick() {
        notifyAdClicked();
    }

    /**
     * Destroys the ad and informs the listener once; both fields are nulled, so a second call does
     * nothing.
     */
    @Override
    protected void onRelease() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        if (listener != null) {
            listener.onAdReleased();
            listener = null;
        }
    }
}
