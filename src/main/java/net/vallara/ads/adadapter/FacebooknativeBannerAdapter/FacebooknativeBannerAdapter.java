/*
 * Loads one native banner from the Facebook Audience Network SDK for an ad slot and reports the
 * outcome through notifyLoaded or notifyLoadFailed. onLoad() builds a NativeBannerAd for the
 * slot's first placement id, attaches a listener and starts the request. A success is posted to
 * the looper of the thread that called onLoad(), where the ad is wrapped in a FacebookBannerAd and
 * handed on as a one-item list. The nativeBannerAd field is shared by that callback and cancel(),
 * which destroys the ad only while this adapter still holds it.
 */
package net.vallara.ads.adadapter.FacebooknativeBannerAdapter;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.solvivan.rocketclean.pro.AdError2;
import com.solvivan.rocketclean.pro.BaseAd;
import com.solvivan.rocketclean.pro.AdLogger2;
import com.solvivan.rocketclean.pro.AdSlot;
import com.solvivan.rocketclean.pro.BaseAdAdapter;
import com.solvivan.rocketclean.pro.FacebookBannerAd;

import java.util.ArrayList;
import java.util.List;

public class FacebooknativeBannerAdapter extends BaseAdAdapter {

    /**
     * The SDK ad this adapter currently owns. It is set in onLoad() and cleared once it is wrapped
     * and delivered.
     */
    private NativeBannerAd nativeBannerAd;
    private Handler handler;


    public FacebooknativeBannerAdapter(final Context context, final AdSlot adSlot) {
        super(context, adSlot);
    }

    /**
     * Static API-level gate: returns false, after logging, on devices below API 15, and true
     * otherwise.
     */
    public static boolean initSDK(Context context) {
        boolean result = true;
        if (Build.VERSION.SDK_INT < 15) {
            AdLogger2.d("Failed to Create Ad, The Android version wasn't supported! Facebook support version is 15");
            result = false;
        }
        return result;
    }

    @Override
    public final void cancel() {
        super.cancel();
        // The field is null before onLoad() and after a successful load has handed the ad off, so
        // only an ad this adapter still owns is destroyed.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
    }

    @Override
    public final void initDefaultConfig() {
        this.adSlot.setCacheLimit(100);
    }

    @Override
    public final void onLoad() {
        // An empty placementIds array skips the SDK entirely and fails with code 15. Any ids after
        // the first are ignored.
        if (this.adSlot.placementIds.length > 0) {
            // The Handler binds to the looper of the thread calling onLoad(), so onAdLoaded work
            // runs back on that thread.
            handler = new Handler();
            try {
                AdapterConfig nativeAdConfig = new AdapterConfig(this.context);
                nativeBannerAd = new NativeBannerAd(nativeAdConfig, this.adSlot.placementIds[0]);
                nativeBannerAd.setAdListener(new NativeAdListener() {
                    @Override
                    public final void onMediaDownloaded(Ad ad) {
                    }

                    @Override
                    public final void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public final void onError(Ad ad, AdError adError) {
                        // Failures are reported straight from the SDK callback, without going
                        // through handler as successes do.
                        notifyLoadFailed(AdError2.create("Facebook Native", adError.getErrorMessage()));
                    }

                    @Override
                    public final void onAdLoaded(final Ad loadedAd) {
                        // Posting moves the success handling onto the onLoad() thread, so the
                        // field check and hand-off below run there.
                        handler.post(new Runnable() {
                            @Override
                            public final void run() {
                                if (AdLogger2.isDebug()) {
                                    AdLogger2.d("FacebooknativeBannerAdapter", "onAdLoaded(), ad = " + loadedAd);
                                }
                                // The field is null here if an earlier success already handed it
                                // off. A null ad from the SDK or a cleared field fails with code
                                // 20 instead of delivering anything.
                                if (loadedAd != null && nativeBannerAd != null) {
                                    AdLogger2.d("FacebooknativeBannerAdapter", "onAdLoaded(), Load Success, Facebook!");
                                    FacebookBannerAd facebookBannerAd = new FacebookBannerAd(adSlot, nativeBannerAd);
                                    List<BaseAd> items = new ArrayList<BaseAd>();
                                    items.add(facebookBannerAd);
                                    // Ownership passes to FacebookBannerAd. Clearing the field
                                    // keeps cancel() from tearing down an ad that is now in use.
                                    nativeBannerAd=null;
                                    notifyLoaded(items);
                                } else {
                                    AdLogger2.d("FacebooknativeBannerAdapter", "onAdLoaded(), Load Success, But The ad is Null, Return!");
                                    notifyLoadFailed(AdError2.create(20));
                                }
                            }
                        });
                    }

                    @Override
                    public final void onAdClicked(Ad ad) {
                    }
                });
                // The listener is attached first, then the asynchronous request starts, and
                // results arrive only through the callbacks above.
                nativeBannerAd.loadAd();
            } catch (Exception e) {
                // Any exception from building the ad, setting the listener or starting the load
                // becomes code 9, with the full stack trace as its message.
                notifyLoadFailed(AdError2.create(9, "Unexpected exception " + Log.getStackTraceString(e)));
            }
        } else {
            AdLogger2.d("Facebook Adapter onLoad() must have plamentId");
            notifyLoadFailed(AdError2.create(15));
        }
    }
}
