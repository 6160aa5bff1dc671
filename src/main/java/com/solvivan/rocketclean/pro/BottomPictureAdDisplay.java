/*
 * Renders a native ad into a container and replaces it with another ad after the user clicks it.
 * displayAd builds a new ad view each time, picks a layout by vendor name and a remote flag, binds
 * the ad and reports a view. Its click handler takes a replacement from NativeAdHolder, or from a
 * loader when none is cached, and calls displayAd again. currentAd, loadedAds, adLoader and
 * destroyed are shared by displayAd, the async callbacks and destroy, which releases every ad
 * collected. The Handler uses the Looper of the thread that builds the object.
 */
package com.solvivan.rocketclean.pro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.view.FlashButton;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

public final class BottomPictureAdDisplay implements AdPresenter {
    /**
     * The ad that the next displayAd call shows; click handling reassigns it before showing again.
     */
    AdItem currentAd;
    AdListener2 listener;
    /**
     * Holds every ad this presenter has displayed or loaded, including the first one, so destroy can release
     * all of them.
     */
    List<AdItem> loadedAds = new ArrayList<>();
    /**
     * Non-null only while a replacement load is running, so clicks during that time start no
     * second fetch; onLoadFinished clears it.
     */
    AdLoader2 adLoader;
    /**
     * Set once by destroy; the delayed and async callbacks check it so no ad is shown or kept
     * after teardown.
     */
    boolean destroyed;
    
    /**
     * Bound to the constructing thread's Looper and used for the 3000 ms delayed replacement.
     */
    Handler handler = new Handler();
    private Context context;
    private ViewGroup container;
    private View contentView;
    private long displayTime;

    public BottomPictureAdDisplay(Context context, AdItem currentAd, ViewGroup container, View contentView) {
        this.context = context;
        this.currentAd = currentAd;
        this.container = container;
        this.contentView = contentView;
        // The first ad joins loadedAds at once, so destroy releases it even if show is never
        // called.
        loadedAds.add(currentAd);
    }

    @Override
    public final void setListener(AdListener2 listener) {
        this.listener = listener;
    }

    @Override
    public final void show(boolean animate) {
        displayAd(animate);
    }

    @Override
    public final void destroy() {
        // The flag makes repeated destroy calls release the loader and ads only once.
        if (!destroyed) {
            destroyed = true;
            if (adLoader != null) {
                adLoader.release();
                adLoader = null;
            }
            // Releases the first ad and every replacement, including ones no longer on screen.
            for (AdItem item : loadedAds) {
                item.ad.release();
            }
            loadedAds.clear();
            // Dropping the listener stops view and click reports from any callback that still
            // arrives.
            listener = null;
        }
    }

    /**
     * Runs on the first show and again after each replacement; each run builds a new ad view that
     * takes the previous one's place in the container.
     */
    final void displayAd(final boolean animate) {
        NativeAdView helperView = new NativeAdView(context);
        View helperLayout;
        // The banner-type vendor name gets a layout without a primary image, and this flag also
        // decides the view bindings below.
        boolean isFakeBanner = currentAd.ad.getVendorConfig().name.equals("FACEBOOKNATIVEBANNER");
        if (isFakeBanner) {
            // The remote flag, read with true as its last argument, picks t8 over t7 for banners
            // and t9 for the plain native vendor; every other vendor uses lp.
            if (RemoteConfig2.getBoolean("topic-704rbxjsz", "whether_use_new_split_facebook_ad", true)) {
                helperLayout = LayoutInflater.from(context).inflate(R.layout.t8, null);
            } else {
                helperLayout = LayoutInflater.from(context).inflate(R.layout.t7, null);
            }
        } else if(currentAd.ad.getVendorConfig().name.equals("FACEBOOKNATIVE") && RemoteConfig2.getBoolean("topic-704rbxjsz", "whether_use_new_split_facebook_ad", true)){
            helperLayout = LayoutInflater.from(context).inflate(R.layout.t9, null);
        }else {
            helperLayout = LayoutInflater.from(context).inflate(R.layout.lp, null);
        }
        helperView.addContentView(helperLayout);
        helperView.setAdTitleView((TextView) helperLayout.findViewById(R.id.a9l));
        helperView.setAdBodyView((TextView) helperLayout.findViewById(R.id.a9m));
        // Banner layouts bind an ad-choice view from wj and no primary view; other layouts bind
        // the primary image view instead.
        if (isFakeBanner) {
            helperView.setAdChoiceView((ViewGroup) helperLayout.findViewById(R.id.wj));
        } else {
            AcbNativeAdPrimaryView adPrimaryView2 = (AcbNativeAdPrimaryView) helperLayout.findViewById(R.id.a9o);
            // RGB_565 uses 2 bytes per pixel against ARGB_8888's 4, halving image memory but
            // dropping alpha; FIT_XY stretches the image to the view bounds.
            adPrimaryView2.setBitmapConfig(Bitmap.Config.RGB_565);
            adPrimaryView2.setImageViewScaleType(ImageView.ScaleType.FIT_XY);
            helperView.setAdPrimaryView(adPrimaryView2);
        }
        AcbNativeAdIconView adIconView = (AcbNativeAdIconView) helperLayout.findViewById(R.id.a9k);
        // The icon uses the same reduced-memory pixel format.
        adIconView.setBitmapConfig(Bitmap.Config.RGB_565);

        helperView.setAdIconView(adIconView);
        ViewGroup adChoiceContainer =  (ViewGroup) helperLayout.findViewById(R.id.a9q);
        helperView.setAdChoiceView(adChoiceContainer);
        FlashButton ctaView = (FlashButton) helperLayout.findViewById(R.id.a9p);
        ctaView.setVisibility(View.VISIBLE);
        // The medium sans-serif face is requested only on API 21 and later; older devices get
        // plain sans-serif.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ctaView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        } else {
            ctaView.setTypeface(Typeface.SANS_SERIF);
        }
        ctaView.setRepeatCount(10);
        helperView.setAdActionView(ctaView);

        // Each displayAd registers a click handler on the ad it is about to show, so clicks on the
        // new ad trigger the same replacement logic.
        currentAd.setAdListener(new AdItem.AdWrapperListener() {
            @Override
            public final void onAdClicked() {
                // The replacement is shown with the same animate value as the display that was
                // clicked.
                Runnable switchAction = new Runnable() {
                    @Override
                    public void run() {
                            displayAd(animate);
                    }
                };
                // A click while a load is pending fetches nothing but is still reported below.
                if (adLoader == null) {
                    // A cached ad is preferred: it becomes currentAd at once but shows only after
                    // 3000 ms, and only if destroy has not run by then.
                    AdItem pollAd = NativeAdHolder.getInstance().pollNativeAd();
                    if (pollAd != null) {
                        loadedAds.add(pollAd);
                        currentAd = pollAd;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!destroyed) {
                                    switchAction.run();
                                }
                            }
                        }, 3000);
                    } else {
                        // With nothing cached, a loader for the Done placement fetches ads;
                        // DonePageActivity preloads that same placement name before showing.
                        adLoader = AdLoaderFactory.createLoader("Done");
                        adLoader.load(new AdLoader2.AdLoadListener() {
                            @Override
                            public void onAdsReceived(List<AdItem> items) {
                                if (items != null && !items.isEmpty()) {
                                    // Ads arriving after destroy are released at once instead of
                                    // being kept.
                                    if (destroyed) {
                                        for (AdItem item : items) {
                                            item.ad.release();
                                        }
                                    } else {
                                        // All received ads go into loadedAds for later release,
                                        // but only the first is shown; a null or empty list
                                        // changes nothing.
                                        loadedAds.addAll(items);
                                        currentAd = items.get(0);
                                        switchAction.run();
                                    }
                                }
                            }

                            @Override
                            public void onLoadFinished(PlacementError e) {
                                // Cleared whether the load ended with or without an error, so a
                                // later click can fetch again.
                                adLoader = null;
                            }
                        });
                    }
                }

                // The click is reported whether or not a replacement was found.
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });

        // When animating, the layout starts transparent and waits for its first layout, because
        // the slide distance is its measured height.
        if (animate) {
            helperLayout.setAlpha(0f);
            helperLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                @SuppressWarnings("deprecation")
                public void onGlobalLayout() {
                    // The listener removes itself so the animation runs once; the older removal
                    // method serves devices below API 16.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        helperLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        helperLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    // Example: a layout 300 px tall slides from translationY 300 to 0 over 200 ms,
                    // starting 560 ms after layout, while fading in over 100 ms.
                    ObjectAnimator translateY = ObjectAnimator.ofFloat(helperLayout, "translationY", helperLayout.getHeight(), 0);
                    translateY.setDuration(200);
                    translateY.setInterpolator(new EaseInterpolator());
                    translateY.setStartDelay(560);
                    translateY.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    });
                    translateY.start();

                    ObjectAnimator alpha = ObjectAnimator.ofFloat(helperLayout, "alpha", 0, 1);
                    alpha.setDuration(100);
                    alpha.setInterpolator(new EaseInterpolator());
                    alpha.setStartDelay(560);
                    alpha.start();

                    // The close view fades in from 600 ms, after the ad has started to move.
                    animateButtonAlpha(true);
                }
            });
        } else {
            // Without animation the close view appears at once.
            animateButtonAlpha(false);
        }

        // Top padding is 90 dp converted to pixels; at density 2.0 that is 180 px.
        container.setPadding(0, (int) (90 * context.getResources().getDisplayMetrics().density), 0, 0);
        // Clearing first leaves the container with only the new ad view after each redisplay.
        container.removeAllViews();
        container.addView(helperView);
        // The ad is filled only after its view is attached to the container.
        helperView.fillNativeAd(currentAd);
        this.displayTime = System.currentTimeMillis();
        // onAdViewed fires on every display, including each replacement after a click.
        if (this.listener != null) {
            listener.onAdViewed();
        }
        new StringBuilder("displayAdViewStyleBottomPicture(), url = ").append(currentAd.ad.getUrl());
    }

    final void animateButtonAlpha(boolean animate) {
        // The host keeps the close view transparent and unclickable until this runs; it becomes
        // clickable at once, even before its fade ends.
        contentView.setClickable(true);
        if (!animate) {
            contentView.setAlpha(1f);
        } else {
            ObjectAnimator alpha = ObjectAnimator.ofFloat(contentView, "alpha", 0, 1);
            alpha.setDuration(300);
            alpha.setInterpolator(new EaseInterpolator());
            alpha.setStartDelay(600);
            alpha.start();
        }
    }
}
