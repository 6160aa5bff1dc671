/*
 * Wraps a MoPubView created elsewhere as a mediation banner. The constructor hooks a listener,
 * getAdView hands back that same view, and release destroys it on the main thread.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

public final class MopubBannerAd extends MediationAdBase {
    private MoPubView bannerView;

    public MopubBannerAd(final AdSlot slot, final MoPubView bannerView) {
        super(slot);
        this.bannerView = bannerView;
        // Only clicks are forwarded to the base class; load, failure, expand and collapse events
        // are ignored here.
        this.bannerView.setBannerAdListener(new MoPubView.BannerAdListener() {
            public final void onBannerCollapsed(final MoPubView moPubView) {
            }

            public final void onBannerLoaded(final MoPubView moPubView) {
            }

            public final void onBannerFailed(final MoPubView moPubView, final MoPubErrorCode moPubErrorCode) {
            }

            public final void onBannerExpanded(final MoPubView moPubView) {
            }

            public final void onBannerClicked(final MoPubView moPubView) {
                MopubBannerAd.this.notifyAdClicked();
            }
        });
    }

    @Override
    public final View getAdView(final Context context) {
        // The context argument is not needed; once the release task has run, this returns null.
        return (View)this.bannerView;
    }

    @Override
    protected final void onRelease() {
        super.onRelease();
        // Destroy is posted to the main looper so that it runs on the UI thread; the null check
        // stops a second release from destroying the view twice.
        new Handler(Looper.getMainLooper()).post((Runnable)new Runnable() {
            @Override
            public final void run() {
                if (MopubBannerAd.this.bannerView != null) {
                    MopubBannerAd.this.bannerView.destroy();
                    MopubBannerAd.this.bannerView = null;
                }
            }
        });
    }
}
