/*
 * Supplies the pages of a ViewPager on the app lock screen: a fixed placeholder page, followed by
 * whatever ad or view items callers put into the public pageItems list. When ads are enabled, the
 * constructor builds three ad cards. Each card has a listener that logs view and click events,
 * notifies adShownListener and stamps lastAdTime. The cards are wrapped in an ExpressAdItem, which
 * chooses the one visible card. instantiateItem turns each list entry into a view by its type.
 * Because every page reports POSITION_NONE, notifyDataSetChanged after editing the list or
 * switching cards rebuilds all pages.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

public final class AppLockPageAdapter extends PagerAdapter {
    /**
     * Picks the "Format" value logged with ad views: "Activity" when true, "FloatWindow"
     * otherwise. It is read at the moment each view callback fires.
     */
    public boolean inActivity;
    public AdViewedListener adShownListener;
    /**
     * Card switcher built in the constructor. It stays null when LockConfig.isAdEnabled() is
     * false, and the constructor does not add it to pageItems.
     */
    public AdSlot adSwitcher;
    /**
     * Wall-clock millis of the last view reported by any of the three cards; -1 until the first
     * one.
     */
    public long lastAdTime;
    private Context context;
    /**
     * Becomes true once the "AppLockerNoFacebookAd" card has been shown and is never reset here.
     * It is logged as "ifCompare" by both CPM-compared cards.
     */
    boolean compareShown;
    /**
     * Pages in display order; getCount and instantiateItem index into it directly. It is public,
     * so callers add ad and view items after construction.
     */
    public List<PageItem> pageItems;
    public Handler handler;

    public AppLockPageAdapter(final Context context) {
        super();
        this.pageItems = new LinkedList<>();
        this.lastAdTime = -1;
        this.handler = new Handler();
        this.context = context;
        // The placeholder sits at index 0 and is the only kind of item clearAdItems keeps, so that
        // method never leaves the pager with zero pages.
        this.pageItems.add(0, new PlaceholderItem((byte) 0));
        // The three cards, their listeners and adSwitcher are created only if ads are enabled when
        // this constructor runs.
        if (LockConfig.isAdEnabled()) {
            final AdCardView adCardView = new AdCardView(context, "AppLockerExpress");
            adCardView.setAutoSwitchAd(0);
            adCardView.setExpressAdViewListener(new AdCardView.ExpressAdViewListener() {
                @Override
                public final void onAdShown() {
                    // Key/value pairs for the event: even indices are keys and odd indices their
                    // values.
                    String[] params = new String[6];
                    params[0] = "Format";
                    params[1] = inActivity ? "Activity" : "FloatWindow";
                    params[2] = "Source";
                    params[3] = "ExpressAds";
                    params[4] = "AdPlacement";
                    params[5] = "FreezeExpress";
                    EventLogger.logEvent("AppLock_PageUnlock_Ads_Viewed",
                            params);
                    if (AppLockPageAdapter.this.adShownListener != null) {
                        AppLockPageAdapter.this.adShownListener.onAdViewed();
                    }

                    // Stamped after logging and notifying, so a listener reading lastAdTime inside
                    // onAdViewed still sees the previous time, or -1.
                    AppLockPageAdapter.this.lastAdTime = System.currentTimeMillis();
                }

                @Override
                public final void onAdClicked() {
                    // A click on this card reloads an ad into the same card, while clicks on the
                    // other two cards ask adSwitcher to pick a card again.
                    adCardView.loadAd(null);
                    EventLogger.logEvent("AppLock_PageUnlock_Ads_Clicked",
                            new String[]{"Source", "ExpressAds",
                            "AdPlacement", "FreezeExpress"});
                }
            });

            final AdCardView noFacebookAdView = new AdCardView(AppContext.getContext(), "AppLockerNoFacebookAd");
            noFacebookAdView.setAutoSwitchAd(0);
            noFacebookAdView.setExpressAdViewListener(new AdCardView.ExpressAdViewListener() {
                @Override
                public final void onAdShown() {
                    // The per-placement shown count is logged only when this remote flag is on;
                    // the same flag makes updateAd compare the two placements' highest CPMs.
                    boolean uniqueFacebookAdLoadModeOpen = RemoteConfig.getBoolean(false, new String[]{"Application", "Modules", "AppLock", "UniqueFacebookAdLoadModeOpen"});
                    if (uniqueFacebookAdLoadModeOpen) {
                        AdLogger.logShown("AppLockerNoFacebookAd");
                    }
                    if (AppLockPageAdapter.this.adShownListener != null) {
                        AppLockPageAdapter.this.adShownListener.onAdViewed();
                    }
                    // Set before the log parameters are built, so this card always reports
                    // "ifCompare" as "true".
                    compareShown = true;
                    AppLockPageAdapter.this.lastAdTime = System.currentTimeMillis();

                    String[] objArr1 = new String[8];
                    objArr1[0] = "Format";
                    objArr1[1] = AppLockPageAdapter.this.inActivity ? "Activity" : "FloatWindow";
                    objArr1[2] = "Source";
                    objArr1[3] = "ExpressAds";
                    objArr1[4] = "AdPlacement";
                    objArr1[5] = "FreezeNoFacebook";
                    objArr1[6] = "ifCompare";
                    objArr1[7] = String.valueOf(compareShown);
                    EventLogger.logEvent("AppLock_PageUnlock_Ads_Viewed",
                            objArr1);
                }

                @Override
                public final void onAdClicked() {
                    // The adSwitcher field is read when the click arrives; it is assigned at the
                    // end of this constructor, after all listeners are attached.
                    AppLockPageAdapter.this.adSwitcher.updateAd();
                    EventLogger.logEvent("AppLock_PageUnlock_Ads_Clicked",
                            new String[]{"Source", "ExpressAds",
                            "AdPlacement", "FreezeNoFacebook"});
                }
            });

            final AdCardView facebookAdView = new AdCardView(context, "AppLockerFacebookAd");
            facebookAdView.setAutoSwitchAd(0);
            facebookAdView.setExpressAdViewListener(new AdCardView.ExpressAdViewListener() {
                @Override
                public final void onAdShown() {
                    boolean uniqueFacebookAdLoadModeOpen = RemoteConfig.getBoolean(false, new String[]{"Application", "Modules", "AppLock", "UniqueFacebookAdLoadModeOpen"});
                    if (uniqueFacebookAdLoadModeOpen) {
                        AdLogger.logShown("AppLockerFacebookAd");
                    }
                    if (AppLockPageAdapter.this.adShownListener != null) {
                        AppLockPageAdapter.this.adShownListener.onAdViewed();
                    }
                    AppLockPageAdapter.this.lastAdTime = System.currentTimeMillis();
                    String[] objArr = new String[8];
                    objArr[0] = "Format";
                    objArr[1] = AppLockPageAdapter.this.inActivity ? "Activity" : "FloatWindow";
                    objArr[2] = "Source";
                    objArr[3] = "ExpressAds";
                    objArr[4] = "AdPlacement";
                    objArr[5] = "FreezeFacebook";
                    objArr[6] = "ifCompare";
                    // For this card, "ifCompare" tells whether the "AppLockerNoFacebookAd" card
                    // had already been shown through this adapter.
                    objArr[7] = String.valueOf(compareShown);
                    EventLogger.logEvent("AppLock_PageUnlock_Ads_Viewed", objArr);
                }

                @Override
                public final void onAdClicked() {
                    AppLockPageAdapter.this.adSwitcher.updateAd();
                    EventLogger.logEvent("AppLock_PageUnlock_Ads_Clicked",
                            new String[]{"Source", "ExpressAds", "AdPlacement", "FreezeFacebook"});
                }
            });

            // The express card is passed first and starts as the visible one; the other two become
            // visible only through updateAd.
            adSwitcher = new ExpressAdItem(adCardView, noFacebookAdView, facebookAdView);
        }
    }

    @Override
    public final int getCount() {
        return pageItems.size();
    }

    @Override
    public final int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so every page counts as changed. notifyDataSetChanged
        // then destroys and re-instantiates all pages, which picks up list edits and a switched
        // AdSlot card.
        return -2;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View itemView;
        AdItem ad;
        PageItem item = pageItems.get(position);
        if (item instanceof NativeAdItem) {
            ad = ((NativeAdItem) item).nativeAd;
            // Inflated without a parent; NativeAdView.addContentView attaches it.
            final View rootView = LayoutInflater.from(context).inflate(R.layout.fo, null);

            final com.solvivan.rocketclean.pro.AdItem adItem = ad;
            adItem.setAdListener(new AdItem.AdWrapperListener() {
                @Override
                public final void onAdClicked() {
                    EventLogger.logEvent("AppLock_PageUnlock_Ads_Clicked",
                            new String[]{"Source", "NativeAds"});
                    EventLogger.logEvent("Ad_Clicked", new String[]{"From", "AppLock"});
                }
            });

            NativeAdView nativeAdView = new NativeAdView(context);

            nativeAdView.addContentView(rootView);

            nativeAdView.setAdActionView(rootView.findViewById(R.id.wh));
            nativeAdView.setAdBodyView((TextView) rootView.findViewById(R.id.wk));

            AcbNativeAdPrimaryView adPrimaryView = (AcbNativeAdPrimaryView) rootView.findViewById(R.id.wf);
            // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, which halves the
            // image's memory but drops alpha. FIT_XY stretches the image to fill the view.
            adPrimaryView.setBitmapConfig(Bitmap.Config.RGB_565);
            adPrimaryView.setImageViewScaleType(ImageView.ScaleType.FIT_XY);

            nativeAdView.setAdPrimaryView(adPrimaryView);

            nativeAdView.setAdTitleView((TextView) rootView.findViewById(R.id.dp));
            nativeAdView.setAdChoiceView((ViewGroup) rootView.findViewById(R.id.wj));

            // Runs after every subview is registered, so the ad content can be bound into each of
            // them.
            nativeAdView.fillNativeAd(adItem);
            container.addView(nativeAdView);
            itemView = nativeAdView;
        } else if (item instanceof AdSlot) {
            AdSlot slot = (AdSlot) item;
            // The slot's current card is added and returned. If updateAd later swaps cards, the
            // page shows the new card only after notifyDataSetChanged re-instantiates it.
            container.addView(slot.getView());
            itemView = ((AdSlot) item).getView();
        } else if (item instanceof ViewItem) {
            ViewItem viewItem = (ViewItem) item;
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT for both width and height, so a plain view
            // item fills the page.
            container.addView(viewItem.view, -1, -1);
            itemView = ((ViewItem) item).view;
        } else {
            // Placeholders and any other item type get an empty view, which is returned but not
            // added to the container.
            itemView = new View(context);
        }
        return itemView;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        // Clears the tag before removal, so the detached view no longer references whatever was
        // tagged.
        view.setTag(null);
        container.removeView(view);
    }

    public final void clearAdItems() {
        Iterator<PageItem> it = pageItems.iterator();
        while (it.hasNext()) {
            PageItem item = it.next();
            // Iterator.remove drops entries during iteration without a
            // ConcurrentModificationException. Every non-placeholder item goes, and a native ad
            // item has its ad released first.
            if (!(item instanceof PlaceholderItem)) {
                if (item instanceof NativeAdItem) {
                    ((NativeAdItem) item).nativeAd.ad.release();
                }
                it.remove();
            }
        }
        // Because getItemPosition returns POSITION_NONE, this rebuilds every page, leaving only
        // the placeholder page.
        notifyDataSetChanged();
    }

    /**
     * Marker page with no data; the byte-argument constructor only forwards to the private no-arg
     * one.
     */
    public final class PlaceholderItem implements PageItem {
        private PlaceholderItem() {
            super();
        }

        PlaceholderItem(byte b) {
            this();
        }
    }

    public final class NativeAdItem implements PageItem {
        /**
         * Inflated and bound in instantiateItem; clearAdItems releases its ad before dropping the
         * item.
         */
        public com.solvivan.rocketclean.pro.AdItem nativeAd;

        public NativeAdItem(com.solvivan.rocketclean.pro.AdItem adItem) {
            super();
            this.nativeAd = adItem;
        }
    }

    public interface PageItem {
    }

    public interface AdViewedListener {
        void onAdViewed();
    }

    public final class ViewItem implements PageItem {
        View view;

        public ViewItem(View view) {
            this.view = view;
        }
    }

    /**
     * A page whose view can change: updateAd may swap the view and returns whether it did, and
     * getView returns the current one.
     */
    public interface AdSlot extends PageItem {
        View getView();

        void destroy();

        boolean updateAd();
    }

    /**
     * Holds three ad cards and exposes exactly one at a time as currentAd; destroy releases all
     * three, whichever is shown.
     */
    final class ExpressAdItem implements AdSlot {
        private AdCardView currentAd;
        private AdCardView expressAd;
        private AdCardView facebookAd;
        private AdCardView noFacebookAd;

        ExpressAdItem(AdCardView adCardView, AdCardView noFacebookAdView, AdCardView facebookAdView) {
            super();
            this.expressAd = adCardView;
            this.facebookAd = facebookAdView;
            this.noFacebookAd = noFacebookAdView;
            this.currentAd = this.expressAd;
        }

        @Override
        public final View getView() {
            // Returns the card chosen by the latest updateAd, or the express card before any call.
            return this.currentAd;
        }

        @Override
        public final void destroy() {
            this.expressAd.release();
            this.facebookAd.release();
            this.noFacebookAd.release();
        }

        /**
         * Picks the ad view to show and reports whether it changed.
         */
        @Override
        public final boolean updateAd() {
            boolean switchedToNoFacebook = false;
            boolean changed = true;
            float facebookCpm;
            float noFacebookCpm;
            // With the remote flag on, the express card is never chosen; with it off, only the
            // express card is.
            if (RemoteConfig.getBoolean(false, new String[]{"Application", "Modules", "AppLock", "UniqueFacebookAdLoadModeOpen"})) {
                facebookCpm = AdLogger.getHighestCpm("AppLockerFacebookAd");
                noFacebookCpm = AdLogger.getHighestCpm("AppLockerNoFacebookAd");
                new StringBuilder("showExpressAds() facebookAdHighestCpm = ").append(facebookCpm).append(" : noFacebookAdHighestCpm = ").append(noFacebookCpm);
                // Only a strictly greater CPM wins, so ties go to the other card. With 1.0 and 1.0
                // the "AppLockerNoFacebookAd" card is chosen; with 1.5 against 1.2 the
                // "AppLockerFacebookAd" card is.
                if (facebookCpm > noFacebookCpm) {
                    if (this.currentAd != this.facebookAd) {
                        this.currentAd = this.facebookAd;
                    } else {
                        changed = false;
                    }
                } else {
                    if (this.currentAd != this.noFacebookAd) {
                        this.currentAd = this.noFacebookAd;
                        switchedToNoFacebook = true;
                    }
                    // changed stays true only if the branch above actually switched cards.
                    changed = switchedToNoFacebook;
                }
            } else if (this.currentAd != this.expressAd) {
                this.currentAd = this.expressAd;
            } else {
                changed = false;
            }
            // An ad request for the visible placement is logged on every call, even when the card
            // did not change.
            if (this.currentAd == this.expressAd) {
                AdLogger.logAdRequest("AppLockerExpress");
            } else if (this.currentAd == this.facebookAd) {
                AdLogger.logAdRequest("AppLockerFacebookAd");
            } else {
                AdLogger.logAdRequest("AppLockerNoFacebookAd");
            }
            // Runs on every call. Example, with the flag on, the express card current and CPMs 1.5
            // vs 1.2: the first call switches cards and returns true. The second call returns
            // false but still logs a request and calls show().
            this.currentAd.show();
            return changed;
        }
    }
}
