// Stand-in for the Google Mobile Ads SDK: no real ads, no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * Stand-in: loads one native ad of an ad unit. Answers on the main thread: an empty ad unit id or
 * no requested format gets error 3 (no fill); otherwise an app-install ad when one was asked for,
 * else a content ad.
 */
public class AdLoader {
    public static final int ERROR_NO_FILL = 3;

    private final Builder builder;

    AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(PublisherAdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String id = builder.adUnitId;
                if (id == null || id.isEmpty() || (builder.installListener == null && builder.contentListener == null)) {
                    if (builder.adListener != null) {
                        builder.adListener.onAdFailedToLoad(ERROR_NO_FILL);
                    }
                } else if (builder.installListener != null) {
                    builder.installListener.onAppInstallAdLoaded(NativeAppInstallAd.create(id, builder.adListener));
                } else {
                    builder.contentListener.onContentAdLoaded(NativeContentAd.create(id, builder.adListener));
                }
            }
        });
    }

    /** Stand-in: builds a loader for one ad unit. */
    public static class Builder {
        final String adUnitId;
        NativeAppInstallAd.OnAppInstallAdLoadedListener installListener;
        NativeContentAd.OnContentAdLoadedListener contentListener;
        AdListener adListener;
        NativeAdOptions options;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            installListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions nativeAdOptions) {
            options = nativeAdOptions;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
