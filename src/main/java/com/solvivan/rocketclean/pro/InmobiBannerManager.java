/*
 * Keeps one process-wide manager that starts the InMobi SDK and loads banner ads for the base ad
 * manager. doInitSDK stores the application context that doLoadAdapter and dpToPx need, so it must
 * run first. doLoadAdapter wraps a banner, sized from the adapter config, in an inflated layout,
 * stores that layout under the placement id and starts the load. SDK events are relayed to
 * base-class callbacks keyed by the same id, and InmobiBannerAd takes the layout from the map.
 */
package com.solvivan.rocketclean.pro;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;
import java.util.Map;

import net.vallara.ads.adadapter.InmobiBannerAdapter.InmobiBannerAdapter;

import org.json.JSONObject;

public class InmobiBannerManager extends BaseAdManager {
    /**
     * Package-visible so InmobiBannerAd can read the layout for its placement id; a new load under
     * the same id replaces the old entry.
     */
    Map<String, RelativeLayout> bannerLayouts;
    protected static String adTypeName;
    private static volatile InmobiBannerManager instance;
    private Context context;

    static {
        InmobiBannerManager.adTypeName = "inmobiInterstitialAd";
    }

    private InmobiBannerManager() {
        this.bannerLayouts = new HashMap<String, RelativeLayout>();
    }

    public static InmobiBannerManager getInstance() {
        if (InmobiBannerManager.instance == null) {
            synchronized (InmobiBannerManager.class) {
                if (InmobiBannerManager.instance == null) {
                    InmobiBannerManager.instance = new InmobiBannerManager();
                }
            }
        }
        return InmobiBannerManager.instance;
    }

    /**
     * Runs on the caller's thread. An empty account id, or a failure while building the consent
     * JSON, reports init failure and skips InMobiSdk.init.
     */
    @Override
    protected final void doInitSDK(final Application ctx, final Handler h, final Runnable r) {
        this.context = ctx.getApplicationContext();
        final String accountId = AdConfigReader.getString("", new String[]{"adAdapter", "inmobibanner", "accountid"});
        if (!TextUtils.isEmpty(accountId)) {
            final JSONObject consent = new JSONObject();
            try {
                consent.put("gdpr_consent_available", AdConsent.Provider.get().isGranted());
                consent.put("gdpr", 1);
            } catch (Throwable t) {
                this.onInitFailure(h, r);
                return;
            }
            InMobiSdk.init(ctx.getApplicationContext(), accountId, consent);
            this.onInitSuccess(h, r);
            return;
        }
        this.onInitFailure(h, r);
    }

    @Override
    protected final void doLoadAdapter(final String adId, final AdAdapter adapter) {
        // A non-numeric placement id makes Long.parseLong throw NumberFormatException to the
        // caller before anything is stored.
        final InMobiBanner banner = new InMobiBanner(this.context, Long.parseLong(adId));
        final AdBannerInfo info = (AdBannerInfo) ((InmobiBannerAdapter) adapter).getAdConfig();
        final RelativeLayout lyout = (RelativeLayout) ((ViewGroup) LayoutInflater.from(this.context).inflate(ResourceIds.LayoutIds.item_inmobi_ad, (ViewGroup)null)).findViewById(ResourceIds.ViewIds.inmobi_ad_layout);
        // Width and height are dp values from the adapter's banner config; for example, 320 by 50
        // at density 2.0 becomes 640 by 100 pixels.
        final RelativeLayout.LayoutParams lParam = new RelativeLayout.LayoutParams(this.dpToPx(info.getAdSize().width), this.dpToPx(info.getAdSize().height));
        // Rule 12 is RelativeLayout.ALIGN_PARENT_BOTTOM and rule 14 is CENTER_HORIZONTAL, so the
        // banner sits at the bottom centre of its container.
        lParam.addRule(12);
        lParam.addRule(14);
        banner.setLayoutParams((ViewGroup.LayoutParams)lParam);
        // A dismiss maps to onAdClosed and an interaction maps to onAdClicked; leaving the app and
        // reward completion are only logged.
        banner.setListener(new InMobiBanner.BannerAdListener() {
            public final void onAdLoadSucceeded(final InMobiBanner inMobiBanner) {
                AdLogger2.debug("AcbInmobiBannerManager", "=onAdLoadSucceeded");
                InmobiBannerManager.this.onAdLoaded(adId);
            }

            public final void onAdLoadFailed(final InMobiBanner inMobiBanner, final InMobiAdRequestStatus inMobiAdRequestStatus) {
                AdLogger2.debug("AcbInmobiBannerManager", "=onAdLoadFailed +" + inMobiAdRequestStatus.getMessage());
                InmobiBannerManager.this.onAdLoadFailed(adId, AdError2.create("InmobiBanner", inMobiAdRequestStatus.getMessage()));
            }

            public final void onAdDisplayed(final InMobiBanner inMobiBanner) {
                AdLogger2.debug("AcbInmobiBannerManager", "=onAdDisplayed");
                InmobiBannerManager.this.onAdDisplayed(adId);
            }

            public final void onAdDismissed(final InMobiBanner inMobiBanner) {
                AdLogger2.debug("AcbInmobiBannerManager", "=onAdDismissed");
                InmobiBannerManager.this.onAdClosed(adId);
            }

            public final void onAdInteraction(final InMobiBanner inMobiBanner, final Map<Object, Object> map) {
                AdLogger2.debug("AcbInmobiBannerManager", "=onAdInteraction");
                InmobiBannerManager.this.onAdClicked(adId);
            }

            public final void onUserLeftApplication(final InMobiBanner inMobiBanner) {
                AdLogger2.debug("AcbInmobiBannerManager", "=onUserLeftApplication");
            }

            public final void onAdRewardActionCompleted(final InMobiBanner inMobiBanner, final Map<Object, Object> map) {
                AdLogger2.debug("AcbInmobiBannerManager", "=onAdRewardActionCompleted");
            }
        });
        // The layout is stored before the load starts, so it is already in the map when any load
        // callback fires.
        this.bannerLayouts.put(adId, lyout);
        lyout.addView(banner);
        banner.load();
    }

    @Override
    protected final void doCancelAdapter() {
    }

    @Override
    protected final void doReleaseAd(String adId) {
        // Drops only the map reference; the banner inside the layout is not destroyed here.
        this.bannerLayouts.remove(adId);
    }

    /**
     * Showing needs no work here, because the banner is already loaded inside its layout, which
     * InmobiBannerAd returns from getAdView.
     */
    @Override
    protected final void doShowAd(final String s, final AdDisplayListener adDisplayListener) {
    }

    private int dpToPx(final int n) {
        // Rounds to the nearest pixel: 50 dp at density 2.75 is 137.5, which becomes 138.
        return Math.round(n * this.context.getResources().getDisplayMetrics().density);
    }
}
