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
import com.solvivan.rocketclean.pro.AdItem;
import com.solvivan.rocketclean.pro.AdLogger2;
import com.solvivan.rocketclean.pro.AdMapUtils;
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

import net.vallara.ads.base.AcbExpressAdapter;

/**
 * Either loads a MoPubView directly or, when the slot config lists mediated vendors, hands loading
 * to adapters built for them.
 */
public class MopubBannerAdapter extends AcbExpressAdapter {
    private static final String logTag = MopubBannerAdapter.class.getSimpleName();
    private static final String[] requiredClassNames = {"com.mopub.mobileads.MoPubView", "com.mopub.volley.RequestQueue"};
    MoPubView moPubView;
    private List<BaseAdAdapter> mediatedAdapters;
    private boolean isMediatedVendor;
    /**
     * Bound to the main looper regardless of which thread calls load() or destroy().
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Each "mediatedVendor" map is changed in place. It gets "mediateVendor" set to MOPUB and this
     * slot's first placement id appended to its "ids" list. Each created adapter forwards its
     * result as this adapter's result. Entries for which no adapter is created are logged and
     * skipped.
     */
    private void createMediatedAdapters(Context context, AdBannerInfo adBannerInfo) {
        List<BaseAdAdapter> ads = new ArrayList<>();
        List<Map<String, Object>> mediatedVendor = AdMapUtils.getList(adBannerInfo.config, "mediatedVendor");
        // A null or empty list leaves isMediatedVendor false. mediatedAdapters is always assigned
        // a list, possibly empty, so destroy() can iterate it.
        if (mediatedVendor != null && mediatedVendor.size() > 0) {
            this.isMediatedVendor = true;
            for (int i = 0; i < mediatedVendor.size(); i++) {
                Map<String, Object> config = (Map<String, Object>) mediatedVendor.get(i);
                config.put("mediateVendor", "MOPUB");
                ((List<String>) config.get("ids")).add(adBannerInfo.placementIds[0]);
                AdSlot slot = AdBannerInfo.createSlot(config, adBannerInfo.targeting, adBannerInfo.extras);
                BaseAdAdapter ms = BaseAdAdapter.create(context, slot);
                if (ms != null) {
                    ms.listener = new BaseAdAdapter.AdapterListener() {
                        @Override
                        public void onResult(List<AdItem> ads, AdError3 error) {
                            // A null ad list or any error counts as failure.
                            if (ads == null || error != null) {
                                notifyFailure(error);
                            } else {
                                notifySuccess(ads);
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
        // Mediated adapters are created here, so they exist before load() or destroy() run.
        createMediatedAdapters(context, (AdBannerInfo) adSlot);
    }

    public static boolean initSDK(Context context) {
        boolean result = true;
        // Below API level 16 the SDK is reported as unusable.
        if (Build.VERSION.SDK_INT < 16) {
            AdLogger2.v(logTag, "Failed to Create Ad, The Android version wasn't supported! Mopub support version is 16");
            result = false;
        }
        return result;
    }

    public static void initializeSDK(Application app, Runnable callback) {
        // The app id comes from the config path adAdapter/mopubbanner/appid, with "" when absent.
        MopubSdkManager.initSDK(AdConfigReader.getValue("", new String[]{"adAdapter", "mopubbanner", "appid"}), app, callback);
    }

    @Override
    protected final boolean isSdkInitialized() {
        return MopubSdkManager.isInitialized();
    }

    @Override
    public final void destroy() {
        for (int i = 0; i < mediatedAdapters.size(); i++) {
            mediatedAdapters.get(i).destroy();
        }
        // Teardown is posted to the main thread, where the view was created. Clearing the field
        // makes a later onBannerLoaded report "Already cancelled".
        mainHandler.post(new Runnable() {
                             @Override
                             public void run() {
                                 if (moPubView != null) {
                                     moPubView.destroy();
                                     moPubView.setBannerAdListener(null);
                                     moPubView = null;
                                 }
                             }
                         }
        );
        super.destroy();
    }

    @Override
    public final void configureSlot() {
        this.adSlot.setCacheConfig(3600, 20, 5);
    }

    @Override
    public final void load() {
        // No placement ids fails with code 15 before any view is created.
        if (this.adSlot.placementIds.length <= 0) {
            AdLogger2.v(logTag, "onLoad() must have plamentId");
            notifyFailure(AdError2.create(15));
        } else if (this.isMediatedVendor) {
            // Only the first mediated adapter is started. If vendors are configured but none could
            // be created, the load fails with code 17.
            if (this.mediatedAdapters.size() > 0) {
                this.mediatedAdapters.get(0).startLoad();
            } else {
                notifyFailure(AdError2.create(17));
            }
        } else {
            // The MoPubView is a view, so it is built and loaded on the main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    MopubBannerAdapter.this.moPubView = new MoPubView(MopubBannerAdapter.this.context);
                    MopubBannerAdapter.this.moPubView.setAdUnitId(MopubBannerAdapter.this.adSlot.placementIds[0]);
                    // Autorefresh is off so each load delivers exactly one banner.
                    MopubBannerAdapter.this.moPubView.setAutorefreshEnabled(false);
                    String keywords = KeywordBuilder.buildKeywords(MopubBannerAdapter.this.adSlot.targeting);
                    if (!TextUtils.isEmpty(keywords)) {
                        AdLogger2.d("MopubBanner", "keywords" + keywords);
                        MopubBannerAdapter.this.moPubView.setKeywords(keywords);
                    }
                    MopubBannerAdapter.this.moPubView.setBannerAdListener(MopubBannerAdapter.this.createBannerAdListener());
                    try {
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
                        notifyFailure(AdError2.create(9, "Unexpected exception " + Log.getStackTraceString(t)));

                    }
                    MopubBannerAdapter.this.moPubView.setBannerAdListener(MopubBannerAdapter.this.createBannerAdListener());

                }
            });
        }
    }

    protected final MoPubView.BannerAdListener createBannerAdListener() {
        return new MoPubView.BannerAdListener() {

            @Override
            public void onBannerLoaded(MoPubView mopubView) {
                // Checks the field, not the callback argument. Null means destroy() ran or the
                // view was already delivered.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (moPubView != null) {
                            List<AdItem> ads = new ArrayList<>();
                            MopubBannerAd mopubBannerAd = new MopubBannerAd(MopubBannerAdapter.this.adSlot, moPubView);
                            ads.add(mopubBannerAd);
                            // Ownership passes to MopubBannerAd. Clearing the field keeps
                            // destroy() from destroying the delivered view.
                            moPubView = null;
                            notifySuccess(ads);
                        } else {
                            notifyFailure(AdError2.create(0, "Already cancelled, MoPubView is null"));
                        }
                    }
                });
            }

            public void onBannerFailed(MoPubView view, MoPubErrorCode errorCode) {
                // The failure carries the vendor name and MoPub's error code text.
                notifyFailure(AdError2.create(MopubBannerAdapter.this.adSlot.vendor.name, errorCode.toString()));
            }

            public void onBannerClicked(MoPubView view) {

            }

            public void onBannerExpanded(MoPubView view) {
            }

            public void onBannerCollapsed(MoPubView view) {
            }
        };
    }
}
