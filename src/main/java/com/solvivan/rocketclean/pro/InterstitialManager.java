/*
 * A singleton that holds at most one done-page InterstitialAd from loadAd until showAd. showAd
 * takes the ad out, raises a stored show counter and shows the ad. Only its close reaches the
 * caller's listener.
 */
package com.solvivan.rocketclean.pro;

/**
 * Holds the done page's interstitial between loading and showing, and counts the shows
 * (DonePageHelper.getInterstitialShowCount).
 */
public final class InterstitialManager {
    public interface InterstitialLoadListener {
        void onLoadResult(boolean isLoaded, boolean fromRemote);
    }

    public interface InterstitialShowListener {
        void onAdClosed();
    }

    public static final class InstanceHolder {
        private static final InterstitialManager instance = new InterstitialManager();

        public static InterstitialManager getInstance() {
            return instance;
        }
    }

    private InterstitialAd ad;

    private InterstitialManager() {
    }

    /** Keeps the ad for showAd; it came fetched ahead, so the result is told at once. */
    public void loadAd(InterstitialAd ad, InterstitialLoadListener listener) {
        this.ad = ad;
        // fromRemote is always false here; isLoaded only tells whether a non-null ad was handed
        // in.
        listener.onLoadResult(ad != null, false);
    }

    public void showAd(final InterstitialShowListener listener) {
        InterstitialAd shown = ad;
        // The ad is cleared before showing, so a second showAd cannot show it again. With nothing
        // held, the caller is told closed at once and its flow goes on.
        ad = null;
        if (shown == null) {
            listener.onAdClosed();
            return;
        }
        PreferenceStore store = PreferenceStore.get(AppContext.getInstance(), "optimizer_done_page_interstitial_ad_info");
        // The stored default is -1, clamped to 0 before adding one, so the first show writes 1 and
        // the next one writes 2.
        store.putInt("PREF_KEY_DONE_PAGE_INTERSTITIAL_AD_SHOW_COUNT",
                Math.max(0, store.getInt("PREF_KEY_DONE_PAGE_INTERSTITIAL_AD_SHOW_COUNT", -1)) + 1);
        // Shown and clicked are ignored. InterstitialAd also reports onClosed when display fails,
        // so the caller continues either way.
        shown.show(new InterstitialAd.Listener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onClicked() {
            }

            @Override
            public void onClosed() {
                listener.onAdClosed();
            }
        });
    }

    public void release() {
        ad = null;
    }
}
