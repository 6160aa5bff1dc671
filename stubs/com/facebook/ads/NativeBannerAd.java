// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): no real ads, no network.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * Stand-in: a native banner ad. loadAd() answers on the main thread: an empty placement id gets
 * the error "No fill", any other gets a plain ad named after its placement. Views registered for
 * interaction report clicks; registering logs one impression.
 */
public class NativeBannerAd implements Ad {
    private final String placementId;
    private NativeAdListener listener;
    private boolean loaded;
    private boolean destroyed;
    private boolean impressionLogged;

    public NativeBannerAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (placementId == null || placementId.isEmpty()) {
                    listener.onError(NativeBannerAd.this, new AdError(1001, "No fill"));
                } else {
                    loaded = true;
                    listener.onAdLoaded(NativeBannerAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded && !destroyed;
    }

    public String getAdHeadline() {
        return loaded ? "Ad " + placementId : null;
    }

    public String getAdBodyText() {
        return loaded ? "Sponsored" : null;
    }

    public String getAdCallToAction() {
        return loaded ? "Open" : null;
    }

    public String getAdvertiserName() {
        return loaded ? placementId : null;
    }

    /** Shows the icon in iconView and reports clicks on clickableViews. */
    public void registerViewForInteraction(View view, ImageView iconView, List<View> clickableViews) {
        if (iconView != null) {
            iconView.setImageDrawable(new ColorDrawable(Color.rgb(66, 103, 178)));
        }
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && !destroyed) {
                        listener.onAdClicked(NativeBannerAd.this);
                    }
                }
            });
        }
        if (!impressionLogged && listener != null) {
            impressionLogged = true;
            listener.onLoggingImpression(this);
        }
    }

    @Override
    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
