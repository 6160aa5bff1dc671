package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * The app's frame for an express (banner) ad of one placement. loadAd() fetches an ad (a kept one
 * first) and shows the vendor's view inside; the listener hears when an ad is shown (once per ad,
 * when it is on screen: in a window) and clicked. With auto switch set, a click brings in a fresh
 * ad that many seconds later.
 */
public class ExpressAdView extends FrameLayout implements AdObject {
    /** Told on the main thread. */
    public interface ExpressAdViewListener {
        void onAdShown();

        void onAdClicked();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placement;
    /** The ad on show. */
    MediationAdBase n;
    private ExpressAdViewListener listener;
    private AdPlacementManager.Request request;
    private int autoSwitchSeconds;
    private boolean released;
    private boolean shownReported;

    private final Runnable switchAd = new Runnable() {
        @Override
        public void run() {
            loadAd();
        }
    };

    public ExpressAdView(Context context, String placement) {
        super(context);
        this.placement = placement;
    }

    public String getPlacement() {
        return placement;
    }

    public void setAutoSwitchAd(int seconds) {
        this.autoSwitchSeconds = seconds;
    }

    public void setExpressAdViewListener(ExpressAdViewListener listener) {
        this.listener = listener;
        reportShown();
    }

    /** True while an ad is on show. */
    public boolean isReady() {
        return n != null;
    }

    /** Shows an ad: the one on show, else one fetched now. */
    @Override
    public void show() {
        if (n == null) {
            loadAd();
        }
    }

    /** Fetches a fresh ad and puts it in place of the one on show. */
    public void loadAd() {
        loadAd(null);
    }

    /** Fetches a fresh ad, puts it in place of the one on show, and tells the listener. */
    public void loadAd(final AdObject.AdLoadListener loadListener) {
        if (released || request != null) {
            return;
        }
        List<MediationAdBase> kept = AdPlacementManager.take(AdPlacementManager.EXPRESS, placement, 1, MediationAdBase.class);
        if (!kept.isEmpty()) {
            display(kept.get(0));
            if (loadListener != null) {
                loadListener.onAdLoaded(this);
            }
            return;
        }
        request = AdPlacementManager.request(AdPlacementManager.EXPRESS, placement, new AdPlacementManager.Callback() {
            @Override
            public void onFinished(List<BaseAd> ads, AdError3 error) {
                request = null;
                MediationAdBase ad = null;
                if (ads != null) {
                    for (BaseAd each : ads) {
                        if (ad == null && each instanceof MediationAdBase && !released) {
                            ad = (MediationAdBase) each;
                        } else {
                            each.release();
                        }
                    }
                }
                if (ad != null) {
                    display(ad);
                    if (loadListener != null) {
                        loadListener.onAdLoaded(ExpressAdView.this);
                    }
                } else if (loadListener != null && !released) {
                    loadListener.onAdFailed(ExpressAdView.this, error != null ? error : AdError2.create(20));
                }
            }
        });
    }

    private void display(MediationAdBase ad) {
        MediationAdBase old = n;
        n = ad;
        ad.setEventListener(new BaseAd.EventListener() {
            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onAdClicked();
                }
                if (autoSwitchSeconds > 0) {
                    handler.removeCallbacks(switchAd);
                    handler.postDelayed(switchAd, autoSwitchSeconds * 1000L);
                }
            }
        });
        removeAllViews();
        View adView = ad.getAdView(getContext());
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (old != null) {
            old.release();
        }
        shownReported = false;
        reportShown();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportShown();
    }

    private void reportShown() {
        if (n != null && !shownReported && getWindowToken() != null && listener != null) {
            shownReported = true;
            listener.onAdShown();
        }
    }

    /** Frees the ad on show and stops loading; the view shows nothing more. */
    public void release() {
        released = true;
        handler.removeCallbacks(switchAd);
        if (request != null) {
            request.cancel();
            request = null;
        }
        removeAllViews();
        if (n != null) {
            n.release();
            n = null;
        }
    }
}
