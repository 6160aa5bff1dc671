/*
 * Loads MoPub banners for an ad slot, either directly through a MoPubView or, when the slot config
 * lists mediated vendors, through child adapters built for those vendors. The constructor turns
 * each "mediatedVendor" entry that BaseAdAdapter.create accepts into a child whose load results
 * are forwarded to this adapter's notifyLoaded or notifyLoadFailed. In direct mode onLoad() builds
 * and loads the view on the main thread, and the banner listener wraps a loaded view in a
 * MopubBannerAd. The moPubView field is shared by those main-thread tasks and cancel(), which
 * cancels every child and destroys any view not yet delivered.
 */
package net.vallara.ads.adadapter.MopubBannerAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.solvivan.rocketclean.pro.AdBannerInfo;
import com.solvivan.rocketclean.pro.AdConfigReader;
import com.solvivan.rocketclean.pro.AdError2;
import com.solvivan.rocketclean.pro.AdError3;
import com.solvivan.rocketclean.pro.BaseAd;
import com.solvivan.rocketclean.pro.AdLogger2;
import com.solvivan.rocketclean.pro.AdSlot;
import com.solvivan.rocketclean.pro.BaseAdAdapter;
import com.solvivan.rocketclean.pro.KeywordBuilder;
import com.solvivan.rocketclean.pro.MopubBannerAd;
import com.solvivan.rocketclean.pro.MopubSdkManager;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MopubBannerAdapter extends BaseAdAdapter {
    private static final String logTag = MopubBannerAdapter.class.getSimpleName();
    private static final String[] requiredClassNames = {"com.mopub.mobileads.MoPubView", "com.mopub.volley.RequestQueue"};
    /**
     * Read and written only inside runnables posted to mainHandler, so every access happens on the
     * main thread. Null means no view is owned.
     */
    MoPubView moPubView;
    /**
     * Children in config order, minus any that failed to create. onLoad() loads only index 0,
     * while cancel() cancels all of them.
     */
    private List<BaseAdAdapter> mediatedAdapters;
    /**
     * Selects the onLoad() path: true delegates to the first child, false loads a MoPubView
     * directly.
     */
    private boolean isMediatedVendor;
    /**
     * Bound to the main looper regardless of which thread calls onLoad() or cancel().
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Example: with two mediatedVendor entries, where BaseAdAdapter.create returns null for the
     * second, the result is one child and isMediatedVendor true. If both fail, the list is empty
     * and onLoad() reports code 17.
     */
    private void createMediatedAdapters(Context context, AdBannerInfo adBannerInfo) {
        List<BaseAdAdapter> ads = new ArrayList<>();
        List<Map<String, Object>> mediatedVendor = AdConfigReader.getList(adBannerInfo.config, "mediatedVendor");
        // A null or empty list leaves isMediatedVendor false. mediatedAdapters is always assigned
        // a list, possibly empty, so cancel() can iterate it.
        if (mediatedVendor != null && mediatedVendor.size() > 0) {
            this.isMediatedVendor = true;
            for (int i = 0; i < mediatedVendor.size(); i++) {
                Map<String, Object> config = (Map<String, Object>) mediatedVendor.get(i);
                // Each entry's map is changed in place: it is tagged as mediated by MOPUB, and
                // this slot's first placement id is appended to its ids list before the child slot
                // is built from it.
                config.put("mediateVendor", "MOPUB");
                ((List<String>) config.get("ids")).add(adBannerInfo.placementIds[0]);
                AdSlot slot = AdBannerInfo.create(config, adBannerInfo.slotName, adBannerInfo.slotType);
                BaseAdAdapter ms = BaseAdAdapter.create(context, slot);
                if (ms != null) {
                    // A null list or any error from the child is reported as this adapter's
                    // failure, passing the child's error through. Otherwise the child's ads are
                    // delivered as this adapter's own.
                    ms.loadListener = new BaseAdAdapter.LoadListener() {
                        @Override
                        public void onLoadFinished(List<BaseAd> ads, AdError3 error) {
                            if (ads == null || error != null) {
                                notifyLoadFailed(error);
                            } else {
                                notifyLoaded(ads);
                            }
                        }
                    };
                    ads.add(ms);

                } else {
                    AdLogger2.v(logTag, slot.vendor.name + " create failed!");
                }
            }
        } else {
            this.isMediatedVendor = false;
        }
        AdLogger2.v(logTag, "isMediatedVendorAdapter: " + this.isMediatedVendor);
        mediatedAdapters = ads;
    }

    public MopubBannerAdapter(Context context, AdSlot adSlot) {
        super(context, adSlot);
        // Mediated adapters are created here, so they exist before onLoad() or cancel() run.
        createMediatedAdapters(context, (AdBannerInfo) adSlot);
    }

    public static boolean initSDK(Context context) {
        boolean result = true;
        if (Build.VERSION.SDK_INT < 16) {
            AdLogger2.v(logTag, "Failed to Create Ad, The Android version wasn't supported! Mopub support version is 16");
            result = false;
        }
        return result;
    }

    public static void initializeSDK(Application app, Runnable callback) {
        // The app id is read from the adAdapter, mopubbanner, appid config path and passed to the
        // shared MopubSdkManager along with the callback.
        MopubSdkManager.initSDK(AdConfigReader.getValue("", new String[]{"adAdapter", "mopubbanner", "appid"}), app, callback);
    }

    @Override
    protected final boolean isSdkInitialized() {
        return MopubSdkManager.isInitialized();
    }

    /**
     * Children are cancelled at once on the calling thread, while the view teardown is queued to
     * the main thread because the field is only touched there. super.cancel() therefore runs
     * before that teardown executes.
     */
    @Override
    public final void cancel() {
        for (int i = 0; i < mediatedAdapters.size(); i++) {
            mediatedAdapters.get(i).cancel();
        }
        mainHandler.post(new Runnable() {
                             @Override
                             public void run() {
                                 // Destroying and clearing the field means that a later
                                 // onBannerLoaded for this view, if one still arrives, reports
                                 // failure instead of delivering it.
                                 if (moPubView != null) {
                                     moPubView.destroy();
                                     moPubView.setBannerAdListener(null);
                                     moPubView = null;
                                 }
                             }
                         }
        );
        super.cancel();
    }

    @Override
    public final void initDefaultConfig() {
        this.adSlot.setDefaultConfig(3600, 20, 5);
    }

    @Override
    public final void onLoad() {
        // No placement ids fails with code 15 before either path runs. In mediated mode only the
        // first child is loaded, and having no children fails with code 17.
        if (this.adSlot.placementIds.length <= 0) {
            AdLogger2.v(logTag, "onLoad() must have plamentId");
            notifyLoadFailed(AdError2.create(15));
        } else if (this.isMediatedVendor) {
            if (this.mediatedAdapters.size() > 0) {
                this.mediatedAdapters.get(0).load();
            } else {
                notifyLoadFailed(AdError2.create(17));
            }
        } else {
            // Direct path: the view is created, configured and loaded inside a main-thread task,
            // so onLoad() returns before the request starts.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    MopubBannerAdapter.this.moPubView = new MoPubView(MopubBannerAdapter.this.context);
                    MopubBannerAdapter.this.moPubView.setAdUnitId(MopubBannerAdapter.this.adSlot.placementIds[0]);
                    MopubBannerAdapter.this.moPubView.setAutorefreshEnabled(false);
                    // Keywords come from the slot's targeting. A null or empty result leaves the
                    // view without keywords.
                    String keywords = KeywordBuilder.buildKeywords(MopubBannerAdapter.this.adSlot.targeting);
                    if (!TextUtils.isEmpty(keywords)) {
                        AdLogger2.d("MopubBanner", "keywords" + keywords);
                        MopubBannerAdapter.this.moPubView.setKeywords(keywords);
                    }
                    MopubBannerAdapter.this.moPubView.setBannerAdListener(MopubBannerAdapter.this.createBannerAdListener());
                    try {
                        // The view configured above is destroyed and replaced by a fresh one with
                        // the same ad unit, auto-refresh off and the same keywords. This new view
                        // is the one that loads.
                        MopubBannerAdapter.this.moPubView.destroy();
                        MopubBannerAdapter.this.moPubView = new MoPubView(MopubBannerAdapter.this.context);
                        MopubBannerAdapter.this.moPubView.setAdUnitId(MopubBannerAdapter.this.adSlot.placementIds[0]);
                        MopubBannerAdapter.this.moPubView.setAutorefreshEnabled(false);
                        if (!TextUtils.isEmpty(keywords)) {
                            AdLogger2.d("MopubBanner", "keywords" + keywords);
                            MopubBannerAdapter.this.moPubView.setKeywords(keywords);
                        }
                        //进行load广告
                        MopubBannerAdapter.this.moPubView.loadAd();
                    } catch (Throwable t) {
                        // A Throwable from rebuilding or loading the view is reported as code 9
                        // with its stack trace, and the listener below is still set afterwards.
                        notifyLoadFailed(AdError2.create(9, "Unexpected exception " + Log.getStackTraceString(t)));

                    }
                    // The listener goes onto the view now held in the field, which is the rebuilt
                    // one.
                    MopubBannerAdapter.this.moPubView.setBannerAdListener(MopubBannerAdapter.this.createBannerAdListener());

                }
            });
        }
    }

    protected final MoPubView.BannerAdListener createBannerAdListener() {
        return new MoPubView.BannerAdListener() {

            @Override
            public void onBannerLoaded(MoPubView mopubView) {
                // Checks the field, not the callback argument. Null means cancel() ran or the
                // view was already delivered.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (moPubView != null) {
                            List<BaseAd> ads = new ArrayList<>();
                            MopubBannerAd mopubBannerAd = new MopubBannerAd(MopubBannerAdapter.this.adSlot, moPubView);
                            ads.add(mopubBannerAd);
                            // Ownership passes to MopubBannerAd. Clearing the field keeps
                            // cancel() from destroying the delivered view.
                            moPubView = null;
                            notifyLoaded(ads);
                        } else {
                            notifyLoadFailed(AdError2.create(0, "Already cancelled, MoPubView is null"));
                        }
                    }
                });
            }

            // Failure is reported directly from the callback with the vendor name and MoPub's
            // error code text. The field stays set, so cancel() still destroys the view.
            public void onBannerFailed(MoPubView view, MoPubErrorCode errorCode) {
                notifyLoadFailed(AdError2.create(MopubBannerAdapter.this.adSlot.vendor.name, errorCode.toString()));
            }

            // Clicks, expansion and collapse are ignored by this adapter.
            public void onBannerClicked(MoPubView view) {

            }

            public void onBannerExpanded(MoPubView view) {
            }

            public void onBannerCollapsed(MoPubView view) {
            }
        };
    }
}
