/*
 * Runs a completion page in three steps: an entrance animation, an interstitial when one loads,
 * then a result animation whose start shows the chosen ad. onCreate picks the ad up front. It uses
 * an express ad from NativeAdHolder's queue when the device is online and the ad is ready, and a
 * polled native ad otherwise. When no ad is available it finishes at once. The choice sets
 * contentType, which feeds the interstitial factory and the event logs. onDestroy releases the
 * presenter, the interstitial, the entrance and the Handler's pending work together.
 */
package com.solvivan.rocketclean.pro;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class DonePageActivity extends AppBaseActivity {

    /**
     * Plays the entrance and result animations; its listener drives the interstitial and ad steps.
     */
    private DoneEntrance entrance;
    /**
     * Null when the factory returns none, in which case the result animation starts as soon as the
     * entrance ends.
     */
    private InterstitialAd interstitialAd;
    /**
     * Posts the delayed preload and the interstitial dialog task; onDestroy removes every pending
     * post.
     */
    private Handler handler = new Handler();
    /**
     * Starts as FullAds and becomes ExpressAd or NativeAd once onCreate chooses an ad;
     * getContentType returns it.
     */
    String contentType = "FullAds";
    /**
     * Set on each path through onCreate that does not finish; onResultAnimationStart still
     * finishes the page if it is null.
     */
    private AdPresenter adPresenter;
    private long viewStartTime = -1;

    /**
     * Passed to show; onCreate sets it false, so the presenter skips the slide-in and reveals the
     * close view at once.
     */
    private boolean animateAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c4);
        viewStartTime = System.currentTimeMillis();

        // Tapping this close view logs and finishes; it stays transparent and unclickable until
        // the presenter's animateButtonAlpha reveals it.
        View contentView = findViewById(R.id.s8);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEvent("Btn_DonePage_Close_Clicked");
                finish();
            }
        });
        contentView.setAlpha(0f);
        contentView.setVisibility(View.VISIBLE);
        contentView.setClickable(false);
        final FrameLayout adFrame = (FrameLayout) findViewById(R.id.s9);
        // With the express card list enabled only a native ad is used; without one the page
        // closes, and the return skips the rest of setup.
        if(DonePageHelper.isExpressCardListEnabled()) {
            AdItem nativeAd = NativeAdHolder.getInstance().pollNativeAd();
            if (nativeAd == null) {
                finish();
                return;
            }
            showNativeAd(nativeAd, adFrame, contentView);
        }else {
            AdLogger.activatePlacement("DonePageExpress");
            NativeAdHolder adHolder = NativeAdHolder.getInstance();
            ExpressAdView expressAd = null;
            // An express ad is taken only when online and the first queued ad is ready; remove(0)
            // takes it off the shared queue so it is not shown again.
            if (NetworkUtils.isNetworkConnected() && !adHolder.donePageExpressAds.isEmpty() && adHolder.donePageExpressAds.get(0).isReady()) {
                expressAd = adHolder.donePageExpressAds.remove(0);
            }
            if (expressAd != null) {
                adPresenter = new ExpressAdDisplay(this, expressAd, adFrame, contentView);
                adPresenter.setListener(new AdPresenter.AdListener2() {
                    @Override
                    public void onAdViewed() {
                        EventLogger.logEvent("donefullads_viewed");
                        EventLogger.logEvent("Donepage_ad_Viewed");
                        EventLogger.logEvent("Donepage_Express_Ad_Viewed");
                    }

                    @Override
                    public void onAdClicked() {
                        onAdClick();
                        EventLogger.logEvent("Donepage_Express_Ad_Clicked");
                    }
                });
                // Marks the page as express content for the interstitial and the view logs.
                contentType = "ExpressAd";
            } else {
                // Fallback when no express ad qualifies; a null poll closes the page.
                AdItem nativeAd = NativeAdHolder.getInstance().pollNativeAd();
                if (nativeAd == null) {
                    finish();
                    return;
                }
                showNativeAd(nativeAd, adFrame, contentView);
            }
        }
        // Created after contentType has its final value, so the factory receives the chosen
        // content type.
        interstitialAd = InterstitialAdFactory.create(this, entranceName, contentType, origin);
        // Loading starts now, so the interstitial can be ready by the time the entrance animation
        // ends.
        if (interstitialAd != null) {
            interstitialAd.load();
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.eu);
        findViewById(R.id.bkn);
        toolbar.setTitleTextColor(ColorUtils.getColor(this, R.color.mf));
        // The toolbar serves as the action bar with an up arrow, which onOptionsItemSelected
        // handles by logging and finishing.
        setSupportActionBar(toolbar);
        final ActionBar actionBarHelper = getDelegate().getSupportActionBar();
        if(actionBarHelper != null) {
            actionBarHelper.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationIcon(VectorDrawableCompat.create(getResources(), R.drawable.f9, null));

        FrameLayout rootContainer = (FrameLayout) findViewById(R.id.ko);
        findViewById(R.id.aup);
        getIntent().getBooleanExtra("EXTRA_IS_REMOVE_ENTRANCE_ANIMATOR", false);

        rootContainer.setBackgroundColor(ColorUtils.getColor(this, R.color.i7));
        entrance = new DefaultEntrancePage(this);

        animateAd = false;
        // Without a title, the subtitle moves up into the title slot
        if (TextUtils.isEmpty(labelTitle)) {
            labelTitle = labelSubtitle;
            labelSubtitle = "";
        }
        actionBarHelper.setTitle(actionBarTitle);
        entrance.setLabelTitle(labelTitle);
        entrance.setLabelSubtitle(labelSubtitle);
        // The listener orders the page: entrance end, optional interstitial, then result
        // animation, whose start shows the ad.
        entrance.setEntranceListener(new DoneEntranceListener() {
            @Override
            public void onEntranceAnimationEnd() {
                if (!isFinishing()) {
                    // The called flag makes this runnable start the result animation at most once.
                    Runnable completeAction = new Runnable() {
                        private boolean called;

                        @Override
                        public void run() {
                            if (!called) {
                                called = true;
                                entrance.startResultAnimation();
                            }
                        }
                    };
                    // Without an interstitial the result animation starts right away.
                    if (interstitialAd == null) {
                        completeAction.run();
                    } else {
                        EventLogger.logEventWithParams("DonePage_InterstitialAdPlacement_Viewed", new String[]{"Entrance", entranceName, "Origin", origin});
                        // loadAd reports whether the interstitial loaded and whether it came from
                        // remote; the result animation follows either when the ad closes or at
                        // once on failure.
                        InterstitialManager.InstanceHolder.getInstance().loadAd(interstitialAd, new InterstitialManager.InterstitialLoadListener() {
                            @Override
                            public void onLoadResult(boolean isLoaded, boolean fromRemote) {
                                if (isLoaded) {
                                    // For a remote interstitial of the matching vendor, a loading
                                    // dialog shows for 2000 ms before the ad; the delayed task
                                    // does nothing if the page is finishing.
                                    if(fromRemote && (TextUtils.equals("rocketCleanPro", "oneAppMaxSecurity") || TextUtils.equals("rocketCleanPro", "solviVan")) && "FACEBOOKINTERSTITIAL".equalsIgnoreCase(interstitialAd.getVendorName())) {
                                        LoadingDialog loadingDialog = new LoadingDialog(DonePageActivity.this);
                                        showDialog(loadingDialog);
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!isFinishing()) {
                                                    dismissDialog();
                                                    InterstitialManager.InstanceHolder.getInstance().showAd(new InterstitialManager.InterstitialShowListener() {
                                                        @Override
                                                        public void onAdClosed() {
                                                            entrance.startResultAnimation();
                                                        }
                                                    });
                                                }
                                            }
                                        }, 2000);
                                    }else{
                                        InterstitialManager.InstanceHolder.getInstance().showAd(new InterstitialManager.InterstitialShowListener() {
                                            @Override
                                            public void onAdClosed() {
                                                entrance.startResultAnimation();
                                            }
                                        });
                                    }
                                } else {
                                    // A failed load still starts the result animation, so the page
                                    // does not stop after the entrance.
                                    entrance.startResultAnimation();
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onResultAnimationStart() {
                if (!isFinishing()) {
                    viewStartTime = System.currentTimeMillis();
                    // A page without a presenter closes here instead of showing an empty result.
                    if (adPresenter == null) {
                        finish();
                    } else {
                        // Preloads the same Done placement that BottomPictureAdDisplay loads from
                        // after a click, then shows the ad and logs the view.
                        AdLoaderFactory.preload("Done");
                        adPresenter.show(animateAd);
                        EventLogger.logEventWithParams("DonePage_Viewed", new String[]{"Entrance", entranceName, "Content", contentType, "origin", origin, "IsNetworkConnected", String.valueOf(NetworkUtils.isNetworkConnected())});
                        // The CardList origin logs a second copy of the view event and a topic
                        // event.
                        if (TextUtils.equals(origin, "CardList")) {
                            EventLogger.logEventWithParams("DonePage_Viewed_FromCardList", new String[]{"Entrance", entranceName, "Content", contentType, "origin", origin, "IsNetworkConnected", String.valueOf(NetworkUtils.isNetworkConnected())});
                            TopicLogger.logTopicEvent("topic-6x9qracz7", "donepage_viewed_from_cardlist");
                        }
                        TopicLogger.logEvent("donepage_viewed");
                    }
                }
            }
        });

        // The entrance animation waits for the first layout so that view sizes are known; the
        // listener removes itself so the animation starts only once.
        entrance.getEntranceView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @SuppressWarnings("deprecation")
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    entrance.getEntranceView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    entrance.getEntranceView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // The animation is skipped when the page is already closing.
                if (!isFinishing()) {
                    entrance.startEntranceAnimation();
                }
            }
        });

        FrameLayout real = (FrameLayout) findViewById(R.id.kv);
        // The listener is registered before this add, so the first layout after attachment is
        // caught.
        real.addView(entrance.getEntranceView());
    }

    /**
     * Wraps a non-null polled native ad in a BottomPictureAdDisplay, attaches the logging
     * callbacks and marks the content as NativeAd.
     */
    private void showNativeAd(final AdItem nativeAd, FrameLayout adFrame, View contentView) {
        adPresenter = new BottomPictureAdDisplay(this, nativeAd, adFrame, contentView);
        adPresenter.setListener(new AdPresenter.AdListener2() {
            @Override
            public void onAdViewed() {
                EventLogger.logEvent("donefullads_viewed");
                EventLogger.logEvent("Donepage_Native_Ad_Viewed");
                // The CardList origin adds its own copies of the two view events.
                if (TextUtils.equals(origin, "CardList")){
                    EventLogger.logEvent("donefullads_viewed_FromCardList");
                    EventLogger.logEvent("Donepage_Native_Ad_Viewed_FromCardList");
                }
                TopicLogger.logTopicEvent("topic-6xcoiaqlc","donepage_ad_viewed");
                TopicLogger.logTopicEvent("topic-6x9qracz7", "donepage_native_ad_viewed");
                TopicLogger.logTopicEvent("topic-6xcn5kgob", "done_native_ad_viewed");

                // For the plain native vendor, an ecpm within 0.1 of one of three fixed values
                // logs an event for that value; ecpm 18.3 is 0.05 from 18.25 and logs the first,
                // while 5.0 matches none.
                if (TextUtils.equals("FACEBOOKNATIVE", nativeAd.ad.getVendorConfig().name)) {
                    if (Math.abs(18.25f - nativeAd.ad.ecpm) < 0.1f) {
                        TopicLogger.logTopicEvent("topic-6x9qracz7", "donepage_facebook_native_ad_viewed_cpm_18.25");
                    } else if (Math.abs(3.89f - nativeAd.ad.ecpm) < 0.1f) {
                        TopicLogger.logTopicEvent("topic-6x9qracz7", "donepage_facebook_native_ad_viewed_cpm_3.89");
                    } else if (Math.abs(6.82f - nativeAd.ad.ecpm) < 0.1f) {
                        TopicLogger.logTopicEvent("topic-6x9qracz7", "donepage_facebook_native_ad_viewed_cpm_6.82");
                    }
                }

                // With the express card list enabled, DonePage_Native_Ad events are added, and the
                // plain native vendor's one carries its ecpm as text.
                if(DonePageHelper.isExpressCardListEnabled()) {
                    if (TextUtils.equals("FACEBOOKNATIVE", nativeAd.ad.getVendorConfig().name)) {
                        EventLogger.logEventWithParams("DonePage_Native_Ad", new String[]{"FacebookAdViewed", String.valueOf(nativeAd.ad.ecpm)});
                    }
                    EventLogger.logEventWithParams("DonePage_Native_Ad", new String[]{"AdViewed", "AdViewed"});
                }
                // Both vendor names count toward the vendor-specific topic event, and every ad
                // counts toward the all-ads event.
                if (nativeAd.ad.getVendorConfig().name.equals("FACEBOOKNATIVE") || nativeAd.ad.getVendorConfig().name.equals("FACEBOOKNATIVEBANNER")) {
                    TopicLogger.logTopicEvent("topic-704rbxjsz", "donepage_native_facebook_ad_viewed");
                }
                TopicLogger.logTopicEvent("topic-704rbxjsz", "donepage_native_all_ad_viewed");
                EventLogger.logEvent("DonePage_Ad_Viewed");
                if ("DownloadsClean".equals(entranceName)) {
                    EventLogger.logEvent("Download_Done_Ads_Viewed");
                }
                // Boost tracking covers only these two entrance names; other entrances track
                // nothing here.
                if ("JunkClean".equals(entranceName)) {
                    BoostTracker.track("junk_done_native_viewed");
                } else if ("MemoryBoost".equals(entranceName)) {
                    BoostTracker.track("boost_done_native_viewed");
                }
            }

            @Override
            public void onAdClicked() {
                // Both presenters' click callbacks call onAdClick before their own logging.
                onAdClick();
                EventLogger.logEvent("Donepage_Native_Ad_Clicked");
                TopicLogger.logTopicEvent("topic-6x9qracz7", "donepage_native_ad_clicked");
                if(DonePageHelper.isExpressCardListEnabled()) {
                    EventLogger.logEventWithParams("DonePage_Native_Ad", new String[]{"AdClicked", "AdClicked"});
                }
                if (nativeAd.ad.getVendorConfig().name.equals("FACEBOOKNATIVE") || nativeAd.ad.getVendorConfig().name.equals("FACEBOOKNATIVEBANNER")) {
                    TopicLogger.logTopicEvent("topic-704rbxjsz", "donepage_native_facebook_ad_clicked");
                }
                TopicLogger.logTopicEvent("topic-704rbxjsz", "donepage_native_all_ad_clicked");

                if ("DownloadsClean".equals(entranceName)) {
                    EventLogger.logEvent("Download_Done_Ads_Clicked");
                }
            }
        });
        contentType = "NativeAd";
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (entrance != null) {
            entrance.onResume();
        }
    }

    @Override
    protected final String getContentType() {
        return contentType;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Preloading runs 2000 ms after each resume, is skipped if the page is finishing and is
        // cancelled by onDestroy.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    DonePagePreloader preloader = DonePagePreloader.InstanceHolder.getInstance();
                    DonePageState.getInstance();
                    preloader.preload();
                }
            }
        }, 2000);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = true;
        // b1k creates a shortcut, home logs and finishes, and any other id goes to the base class.
        switch (item.getItemId()) {
            case R.id.b1k:
                BoostShortcutHelper.createShortcut(false);
                break;
            case android.R.id.home:
                EventLogger.logEvent("DonePage_BackBtn_Clicked");
                finish();
                break;
            default:
                res = super.onOptionsItemSelected(item);
                break;
        }
        return res;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all posts first keeps the delayed preload and interstitial dialog tasks from
        // running against a destroyed page.
        handler.removeCallbacksAndMessages(null);

        InterstitialManager.InstanceHolder.getInstance().release();
        if(entrance != null) {
            entrance.release();
        }
        if (interstitialAd != null) {
            interstitialAd.release();
            interstitialAd = null;
        }
        // Each field is nulled after release, so a second onDestroy pass cannot release it again.
        if (adPresenter != null) {
            adPresenter.destroy();
            adPresenter = null;
        }
    }

    @Override
    protected final void applyStatusBarInset() {
        // On API 19 and later the status bar turns translucent, so root gets extra top padding;
        // top padding 0 with a 72 px status bar becomes 72.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarHelper.setTranslucentStatusBar(this);
            StatusBarHelper.applyStatusBarColor(this, 44);
            RelativeLayout root = (RelativeLayout) findViewById(R.id.r5);
            root.setPadding(root.getPaddingLeft(), root.getPaddingTop() + StatusBarHelper.getStatusBarHeight(this),
                    root.getPaddingRight(), root.getPaddingBottom());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
