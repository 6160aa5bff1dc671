/*
 * Runs a memory scan and clean for the package named in the intent, shows a boost animation and
 * the amount freed, then starts that package's launch intent, with a done-page ad chosen by the
 * remote value appbooster_done_ad_type ("1" native ad, "2" interstitial, anything else no ad is
 * loaded). onCreate starts the scan and a 2880 ms timer side by side; the flags scanFinished,
 * delayPassed and resultPanelOut let whichever of the two finishes second decide between launching
 * the app and animating over to the native ad page. Ad loads, animation ends and delayed launches
 * arrive later through callbacks, so several of them check destroyed first. launchApp either
 * starts the app at once or first restores the result panel and starts it 500 ms later.
 */
package com.solvivan.rocketclean.pro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormerio.device.clean.memory.HSAppMemory;
import com.bridazo.test.view.FlashButton;
import com.bridazo.test.view.LottieView;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

/**
 * Frees memory before launching the selected app and shows a done-page ad.
 */

public class AppBoostActivity extends ToolbarActivity {
    /**
     * Set once in onDestroy; the delayed launch, showNativeAd, showDoneAd and onAdsReceived stop
     * or release ads when it is true.
     */
    boolean destroyed;
    /**
     * True from onCreate until the done content has finished fading in; while true, loaded native
     * ads are not shown directly, and back or done-icon taps close the screen instead of
     * launching.
     */
    boolean entryAnimating;
    /**
     * Each flag is set by its own side and read by the other, so the side that finishes second
     * sees both set and carries out the launch or ad display.
     */
    private boolean scanFinished;
    private boolean delayPassed;
    /** Set when the delay side took the native ad path; otherwise the scan side launches after it. */
    private boolean resultPanelOut;
    String packageName;
    /**
     * Amount reported as freed; shown after dividing by 1024 twice with integer truncation, and
     * stays 0 when the scan fails.
     */
    private long freedBytes;

    RelativeLayout contentLayout;
    RelativeLayout resultPanel;
    private Button doneButton;
    FrameLayout adContainer;
    AppCompatImageView doneIcon;
    TextView resultText;
    private TextView sizeText;
    private AppCompatImageView appIcon;
    /**
     * Latest native ad received; its null check decides whether the native ad path or the plain
     * launch path is taken.
     */
    AdItem nativeAd;
    /**
     * Entrance label sent with every analytics event, "others" when the intent gives none.
     */
    String origin;

    /**
     * First preloaded interstitial for "AppBoost", only picked in mode "2"; may stay null when
     * none was ready.
     */
    private InterstitialAd doneAd;
    /**
     * Created on the first loadNativeAd call and kept until onDestroy.
     */
    private AdLoader2 nativeAdLoader;

    /**
     * Every ad kept by onAdsReceived, so onDestroy can release each one.
     */
    private List<AdItem> loadedAds = new ArrayList<>();

    private boolean markScanFinished() {
        scanFinished = true;
        return true;
    }

    private void animateResultPanelOut() {
        // The panel rises by the p9 dimension while shrinking to 25% and fading out over 160 ms.
        ObjectAnimator panelTransY = ObjectAnimator.ofFloat(resultPanel, "translationY", 0, 0 - getResources().getDimensionPixelSize(R.dimen.p9));
        ObjectAnimator panelScaleX = ObjectAnimator.ofFloat(resultPanel, "scaleX", 1.0f, 0.25f);
        ObjectAnimator panelScaleY = ObjectAnimator.ofFloat(resultPanel, "scaleY", 1.0f, 0.25f);
        ObjectAnimator panelAlpha = ObjectAnimator.ofFloat(resultPanel, "alpha", 1.0f, 0.0f);

        panelAlpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Hidden once the fade ends so the invisible panel no longer takes touches;
                // launchApp later restores its alpha, scale and offset.
                resultPanel.setVisibility(View.INVISIBLE);
                animateDoneContentIn();
                // The native ad is shown here rather than in onAdsReceived because entryAnimating
                // is still true at this point.
                if ("1".equals(RemoteConfig2.getString("topic-1533361549836-527", "appbooster_done_ad_type", "0"))) {
                    showNativeAd(false);
                }
            }
        });

        AnimatorSet disappearAnimSet = new AnimatorSet();
        disappearAnimSet.setDuration(160);
        disappearAnimSet.setInterpolator(new EaseOutInterpolator());
        disappearAnimSet.play(panelTransY).with(panelScaleX).with(panelScaleY).with(panelAlpha);
        disappearAnimSet.start();
    }

    private void animateDoneContentIn() {
        // The done icon and content fade in together over 280 ms while the content slides up from
        // the p8 offset to its resting place.
        ObjectAnimator checkAnim = ObjectAnimator.ofFloat(doneIcon, "alpha", 0.0f, 1.0f);
        checkAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Made visible as the fade starts, so it appears from alpha 0 instead of showing
                // at full opacity first.
                doneIcon.setVisibility(View.VISIBLE);
            }
        });

        ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(contentLayout, "translationY", getResources().getDimensionPixelSize(R.dimen.p8), 0.0f);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(contentLayout, "alpha", 0.0f, 1.0f);
        alphaAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                contentLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Ends the entry phase, which lets onAdsReceived show the ad directly from now on.
                clearEntryAnimating();
            }
        });

        AnimatorSet appearAnimatorSet = new AnimatorSet();
        appearAnimatorSet.setDuration(280);
        appearAnimatorSet.setInterpolator(new EaseOutInterpolator());
        appearAnimatorSet.play(checkAnim).with(translationYAnim).with(alphaAnim);
        appearAnimatorSet.start();
    }

    private boolean clearEntryAnimating() {
        entryAnimating = false;
        return false;
    }

    private boolean markDelayPassed() {
        delayPassed = true;
        return true;
    }

    private void launchAppDelayed(final String packageName) {
        // Waits 1000 ms so the result text is seen, then launches without the ad-click path and
        // closes this screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A user who left during the boost has the app launched no more.
                if (destroyed) {
                    return;
                }
                launchApp(packageName, false);
                finish();
            }
        }, 1000);
    }

    /**
     * Builds the native ad layout, binds title, body, images, choice view and action button to
     * nativeAd, and replaces whatever the ad container held; does nothing when the ad is null or
     * the screen is gone.
     */
    private void showNativeAd(final boolean animate) {
        if (!destroyed) {
            final NativeAdView nativeAdView = new NativeAdView(AppBoostActivity.this);
            final View adView = LayoutInflater.from(this).inflate(R.layout.ov, null);
            if (nativeAd != null) {
                ViewGroup.LayoutParams lp = adContainer.getLayoutParams();
                // Same height rule as in onCreate, e.g. a 1920 px screen gives 2457 px (1920 ×
                // 1.28 = 2457.6, truncated).
                lp.height = (int) (DimenUtils.getScreenHeight() * 1.28);
                adView.setLayoutParams(lp);
                nativeAdView.addContentView(adView);
                nativeAdView.setAdTitleView((TextView) adView.findViewById(R.id.a9l));
                nativeAdView.setAdBodyView((TextView) adView.findViewById(R.id.a9m));
                AcbNativeAdPrimaryView primaryView = (AcbNativeAdPrimaryView) adView.findViewById(R.id.a9o);
                // RGB_565 keeps the ad images at two bytes per pixel instead of four.
                primaryView.setBitmapConfig(Bitmap.Config.RGB_565);
                primaryView.setImageViewScaleType(ImageView.ScaleType.FIT_XY);
                nativeAdView.setAdPrimaryView(primaryView);
                AcbNativeAdIconView iconView = (AcbNativeAdIconView) adView.findViewById(R.id.a9k);
                iconView.setBitmapConfig(Bitmap.Config.RGB_565);
                nativeAdView.setAdIconView(iconView);
                nativeAdView.setAdChoiceView((ViewGroup) adView.findViewById(R.id.a9q));
                adView.findViewById(R.id.au0).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passing true makes launchApp show the result panel and start the app
                        // after 500 ms, even while the content layout is visible.
                        launchApp(packageName, true);
                    }
                });

                FlashButton actionBtn = (FlashButton) adView.findViewById(R.id.a9p);
                actionBtn.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Typeface font = Typeface.create("sans-serif-medium", Typeface.NORMAL);
                    actionBtn.setTypeface(font);
                } else {
                    actionBtn.setTypeface(Typeface.SANS_SERIF);
                }

                // The action button's flash effect is limited to 10 repeats.
                actionBtn.setRepeatCount(10);
                nativeAdView.setAdActionView(actionBtn);
                if (!destroyed) {
                    // The listener is set before fillNativeAd so a click on the new ad is already
                    // tracked.
                    nativeAd.setAdListener(new AdItem.AdWrapperListener() {
                        @Override
                        public void onAdClicked() {
                            EventTracker.track("topic-1533361549836-527", "appbooster_done_ad_clicked");
                            // A click asks loadNativeAd for another ad, with a callback that shows
                            // it again with the same animate flag; loadNativeAd only starts a load
                            // while no loader exists.
                            loadNativeAd(new Runnable() {
                                @Override
                                public void run() {
                                    showNativeAd(animate);
                                }
                            });
                        }
                    });
                    adContainer.removeAllViews();
                    adContainer.addView(nativeAdView);
                    nativeAdView.fillNativeAd(nativeAd);
                    EventTracker.track("topic-1533361549836-527", "appbooster_done_ad_viewed");
                    new StringBuilder("displayAdViewStyleBottomPicture(), url = ").append(nativeAd.ad.getUrl());
                }
            }
        }
    }

    private void showDoneAd() {
        // Only the interstitial preloaded in onCreate is used; with none ready, the caller falls
        // back to launchAppDelayed only on the scan and delay paths, not here.
        if (!destroyed && doneAd != null) {
            // The listener is attached with the show, so its shown, click and close events are all
            // heard.
            doneAd.show(new InterstitialAd.Listener() {
                @Override
                public void onShown() {
                }

                @Override
                public void onClicked() {
                    Analytics.logEvent("AppBooster_DoneAds_Clicked", new String[]{
                            "Origin", origin
                    });
                    EventTracker.track("topic-1533361549836-527", "appbooster_done_ad_clicked");
                }

                @Override
                public void onClosed() {
                    // Closing the interstitial goes through the panel path of launchApp, so the
                    // app starts 500 ms after the close.
                    launchApp(packageName, true);
                }
            });
            Analytics.logEvent("AppBooster_DoneAds_Viewed", new String[]{
                    "Origin", origin
            });
            EventTracker.track("topic-1533361549836-527", "appbooster_done_ad_viewed");
        }
    }

    private void animateResultTextIn() {
        ObjectAnimator fadeInAnim = ObjectAnimator.ofFloat(resultText, "alpha", 0.0f, 1.0f);
        fadeInAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                resultText.setVisibility(View.VISIBLE);
            }
        });
        fadeInAnim.setDuration(100);
        fadeInAnim.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The package to boost and launch comes from the "packageName" extra.
        packageName = getIntent().getStringExtra("packageName");
        // Without a package name there is nothing to boost and launch: the activity closes at once,
        // with no layout, scan or ad loading.
        if (TextUtils.isEmpty(packageName)) {
            finish();
            return;
        }

        origin = getIntent().getStringExtra("APP_ENTRANCE_ORIGIN");
        if (TextUtils.isEmpty(origin)) {
            origin = "others";
        }

        Analytics.logEvent("AppBooster_BoostAnmi_Viewed", new String[]{
                "Origin", origin
        });

        EventTracker.track("topic-1533361549836-527", "appbooster_boost_viewed");

        entryAnimating = true;
        setContentView(R.layout.my);
        doneIcon = (android.support.v7.widget.AppCompatImageView) findViewById(R.id.za);
        adContainer = (FrameLayout) findViewById(R.id.ho);

        ViewGroup.LayoutParams lp = adContainer.getLayoutParams();
        // The ad container is made 1.28 times the screen height, taller than the screen.
        lp.height = (int) (DimenUtils.getScreenHeight() * 1.28);
        adContainer.setLayoutParams(lp);

        contentLayout = (RelativeLayout) findViewById(R.id.b4a);
        appIcon = (android.support.v7.widget.AppCompatImageView) findViewById(R.id.au9);
        doneButton = (Button) findViewById(R.id.aye);
        resultPanel = (RelativeLayout) findViewById(R.id.atc);
        resultText = (TextView) findViewById(R.id.beg);
        sizeText = (TextView) findViewById(R.id.atk);
        LottieView lottieView = (LottieView) findViewById(R.id.b_9);
        lottieView.setLottiePath("lottie/app_boost_animation.json");
        lottieView.playAnimation();

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchApp(packageName, false);
                finish();
            }
        });

        appIcon.setImageDrawable(AppIconLoader.loadIcon(packageName));
        // The target app's icon grows to 120% over 200 ms as part of the boost animation.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(appIcon, "scaleX", 1.0f, 1.2f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(appIcon, "scaleY", 1.0f, 1.2f);
        AnimatorSet iconAnimatorSet = new AnimatorSet();
        iconAnimatorSet.setDuration(200);
        iconAnimatorSet.play(scaleXAnim).with(scaleYAnim);
        iconAnimatorSet.start();

        doneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as onBackPressed: launching is only offered once the entry animation
                // is over and the done button is still hidden; otherwise the screen just closes.
                if (!entryAnimating && doneButton.getVisibility() != View.VISIBLE) {
                    launchApp(packageName, false);
                } else {
                    finish();
                }
            }
        });

        String adType = RemoteConfig2.getString("topic-1533361549836-527", "appbooster_done_ad_type", "0");
        // Native ads start loading at once so one may be ready when the 2880 ms delay runs;
        // interstitials are preloaded and only an already available one is kept.
        if ("1".equals(adType)) {
            loadNativeAd(null);
        } else if ("2".equals(adType)) {
            DonePageAdLoader.preload("AppBoost");
            List<InterstitialAd> doneAds = DonePageAdLoader.getAds("AppBoost");
            if (!doneAds.isEmpty()) {
                doneAd = doneAds.get(0);
            }
        }


        MemoryScanner.CleanManagerHolder.getInstance().setScanFilter(CleanRequestBuilder.build(false));
        // The scan result is cleaned right away and the freed amount is stored before scanFinished
        // is set, so the delay side always reads a final value.
        MemoryScanner.CleanManagerHolder.getInstance().startScan(true, new MemoryScanner.CleanCallback() {
            @Override
            public void onProgress(int processed, int total, HSAppMemory appMemory) {
            }

            @Override
            public void onSucceeded(List<HSAppMemory> scanResultList, long totalMemory) {
                MemoryScanner.CleanManagerHolder.getInstance().clean(scanResultList, null);

                long clean = totalMemory;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Report 10-20% of the used memory as freed
                    double rand = Math.random() * 10 + 10;
                    // Example: 3,221,225,472 used and a draw of 15 give 483,183,820, shown as 460
                    // after the two divisions by 1024.
                    clean = (long) (rand / 100.0 * (MemoryInfo.getTotalMemory() - MemoryInfo.getAvailableMemory()));
                }
                freedBytes = clean;
                markScanFinished();
                // The UI work is posted with runOnUiThread, so the branch below sees the flags as
                // they stand when it runs.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String adType = RemoteConfig2.getString("topic-1533361549836-527", "appbooster_done_ad_type", "0");
                        // Plain mode, done-page mode, and native mode with no loaded ad all take
                        // the simple path. Native mode with a loaded ad animates the result panel
                        // away and shows the ad instead.
                        // After the delay, the branch the delay side took is kept, even when
                        // the ad arrived in between.
                        if ("0".equals(adType) || "2".equals(adType) || ("1".equals(adType) && nativeAd == null) || (delayPassed && !resultPanelOut)) {
                            // Before the delay has passed, the simple path does nothing here and
                            // the delay side launches later; e.g. a scan done at 1 s waits until
                            // 2880 ms, and the app starts about 1 s after that.
                            if (delayPassed) {
                                sizeText.setText(String.format(getResources().getString(R.string.a90), (int) (freedBytes / 1024 / 1024)) + "  " + getResources().getString(R.string.a8v));
                                if ("2".equals(adType) && doneAd != null) {
                                    showDoneAd();
                                } else {
                                    launchAppDelayed(packageName);
                                }
                            }
                        } else {
                            // Native ad path: only the result text is updated; no launch is
                            // scheduled, the user leaves through the ad page, done icon or back.
                            resultText.setText(String.format(getResources().getString(R.string.a90), (int) (freedBytes / 1024 / 1024)));
                            animateResultTextIn();
                        }
                    }
                });
            }

            @Override
            public void onFailed(int error, String description) {
                // Nothing was freed; the app is launched as after a scan, once the delay is over.
                markScanFinished();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (delayPassed && !resultPanelOut) {
                            launchAppDelayed(packageName);
                        }
                    }
                });
            }
        });
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String adType = RemoteConfig2.getString("topic-1533361549836-527", "appbooster_done_ad_type", "0");
                // Same mode test as the scan side without the delay check; the ad state at this
                // moment fixes the path for the rest of the screen.
                if ("0".equals(adType) || "2".equals(adType) || ("1".equals(adType) && nativeAd == null)) {
                    // If the scan is still running, only delayPassed is set and the scan callback
                    // launches when it ends.
                    if (scanFinished) {
                        sizeText.setText(String.format(getResources().getString(R.string.a90), (int) (freedBytes / 1024 / 1024)) + "  " + getResources().getString(R.string.a8v));
                        if ("2".equals(adType) && doneAd != null) {
                            showDoneAd();
                        } else {
                            launchAppDelayed(packageName);
                        }
                    }
                } else {
                    // Set before the animation starts so a scan finishing during it takes the
                    // native branch and does not launch the app.
                    resultPanelOut = true;
                    animateResultPanelOut();
                }

                // Marked last, so a scan result posted while this runs still sees delayPassed
                // false and does not launch a second time.
                markDelayPassed();
            }
        }, 2880);
    }

    @Override
    public void onBackPressed() {
        // During the entry animation, or once launchApp has shown the done button, back only
        // closes; otherwise it launches the target app.
        if (entryAnimating || doneButton.getVisibility() == View.VISIBLE) {
            finish();
        } else {
            launchApp(packageName, false);
        }
    }

    private void loadNativeAd(final Runnable callback) {
        // Only one loader is ever created; later calls, including the one from an ad click, return
        // without loading or running the callback.
        if (nativeAdLoader == null) {
            AdLoaderFactory.prepare("AppBoostDone");
            nativeAdLoader = AdLoaderFactory.create("AppBoostDone");
            nativeAdLoader.load(new AdLoader2.AdLoadListener() {
                @Override
                public void onAdsReceived(List<AdItem> adList) {
                    if (adList != null && !adList.isEmpty()) {
                        // Ads arriving after onDestroy are released at once instead of being kept.
                        if (destroyed) {
                            for (AdItem adWrapper : adList) {
                                adWrapper.ad.release();
                            }
                        } else {
                            // Only the first ad of the list is kept, tracked for release and made
                            // current.
                            loadedAds.add(adList.get(0));
                            nativeAd = adList.get(0);

                            // Once the entry animation has ended the ad is shown at once; before
                            // that, animateResultPanelOut shows it when the panel is gone.
                            if (!entryAnimating) {
                                showNativeAd(false);
                            }
                            if (callback != null) {
                                callback.run();
                            }
                        }
                    }
                }

                @Override
                public void onLoadFinished(PlacementError placementError) {
                    new StringBuilder("loadNewNativeAd(), onAdFinished(), hsError = ").append(placementError);
                }
            });
        }
    }

    /**
     * Starts the package's launch intent in a new task and records the click; a package with no
     * launch intent does nothing.
     */
    final void launchApp(final String packageName, boolean byClickAd) {
        if (!TextUtils.isEmpty(packageName)) {
            final Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Fast path: while the content layout is hidden and no ad was involved, the app
                // starts at once.
                if (contentLayout.getVisibility() != View.VISIBLE && !byClickAd) {
                    startActivity(intent);
                    BoostSettings.recordAppClick(packageName);
                    return;
                }

                // Undoes the transforms left by animateResultPanelOut, so the panel shows again at
                // full size and opacity.
                resultPanel.setAlpha(1.0f);
                resultPanel.setScaleX(1.0f);
                resultPanel.setScaleY(1.0f);
                resultPanel.setTranslationY(0f);
                // A visible done button switches back and done-icon taps to simply closing the
                // screen.
                doneButton.setVisibility(View.VISIBLE);
                resultPanel.setVisibility(View.VISIBLE);
                sizeText.setText(String.format(getResources().getString(R.string.a90), (int) (freedBytes / 1024 / 1024)) + "  " + getResources().getString(R.string.a8v));
                contentLayout.setVisibility(View.INVISIBLE);
                // The app starts 500 ms later, letting the restored panel show before leaving;
                // this runnable does not check destroyed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(intent);
                        BoostSettings.recordAppClick(packageName);
                    }
                }, 500);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The destroyed guard keeps the ads from being released twice.
        if (!destroyed) {
            destroyed = true;
            if (doneAd != null) {
                doneAd.release();
            }

            if (nativeAdLoader != null) {
                nativeAdLoader.release();
                // Cleared so the loader is not released again.
                nativeAdLoader = null;
            }

            for (AdItem adWrapper : loadedAds) {
                adWrapper.ad.release();
            }
            // Emptied after release so the same ads are not released again.
            loadedAds.clear();
        }
    }
}
