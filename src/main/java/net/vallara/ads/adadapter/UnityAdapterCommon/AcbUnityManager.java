/*
 * Bridges the Unity Ads SDK to the shared BaseAdManager flow through one process-wide instance
 * used by both Unity adapters. Initialization reads a game id from ad config and starts the SDK
 * against the current foreground activity. It then installs a single listener that turns SDK
 * events, keyed by placement id, into the base class's loaded, displayed, rewarded, closed,
 * clicked and failed callbacks. Loading reports success at once only when the placement is already
 * ready; otherwise the later ready event does it. Showing launches AcbUnityActivity for the
 * placement, using the context the instance holds.
 */
package net.vallara.ads.adadapter.UnityAdapterCommon;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.solvivan.rocketclean.pro.ActivityTracker;
import com.solvivan.rocketclean.pro.AdConfigReader;
import com.solvivan.rocketclean.pro.AdError2;
import com.solvivan.rocketclean.pro.AdLogger2;
import com.solvivan.rocketclean.pro.AdConsent;
import com.solvivan.rocketclean.pro.AdPlacementManager;
import com.solvivan.rocketclean.pro.BaseAdManager;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.ads.metadata.MetaData;

public class AcbUnityManager extends BaseAdManager {
    private static AcbUnityManager instance;
    protected Context context;
    /**
     * One listener serves every placement, and each callback passes the SDK's placement id
     * straight on, so the base class receives events keyed only by that id.
     */
    private IUnityAdsExtendedListener listener = new IUnityAdsExtendedListener() {
        @Override
        public final void onUnityAdsReady(final String s) {
            onAdLoaded(s);
        }	@Override
        public final void onUnityAdsStart(final String s) {
            onAdDisplayed(s);
        }	@Override
        public final void onUnityAdsFinish(final String s, final UnityAds.FinishState finishState) {
            final String simpleName = this.getClass().getSimpleName();
            StringBuilder sb = new StringBuilder("onUnityAdsFinish");
            AdLogger2.debug(simpleName, sb.toString());
            // Only a COMPLETED finish grants the reward, and any other finish state goes straight
            // to close; in both cases onAdClosed runs after any reward.
            switch (finishState) {
                case COMPLETED:
                    AdLogger2.debug(this.getClass().getSimpleName(), "onUnityAdsReward");
                    onAdRewarded(s);
                    break;
                default:
                    break;
            }
            AdLogger2.debug(this.getClass().getSimpleName(), "onUnityAdsClosed");
            onAdClosed(s);
        }	@Override
        public final void onUnityAdsError(final UnityAds.UnityAdsError unityAdsError, final String s) {
            AdLogger2.debug(this.getClass().getSimpleName(), "onUnityAdsError");
            onAdFailed(s, AdError2.withMessage(this.getClass().getSimpleName(),unityAdsError.name()));
        }
        @Override
        public void onUnityAdsClick(String placementId) {
            onAdClicked(placementId);
        }
        @Override
        public void onUnityAdsPlacementStateChanged(String s, UnityAds.PlacementState placementState, UnityAds.PlacementState placementState1) {

        }
    };

    private AcbUnityManager(final Context context) {
        if (context != null) {
            this.context = context;
        }
    }

    public static AcbUnityManager getInstance() {
        return getInstance(null);
    }

    /**
     * The first call creates the instance even with a null context. Later calls only fill in the
     * context while it is still null, so the first non-null context is kept and never replaced.
     */
    public static AcbUnityManager getInstance(final Context context) {
        synchronized (AcbUnityManager.class) {
            if (instance == null) {
                if (instance == null) {
                    instance = new AcbUnityManager(context);
                }
            }
            else if (instance.context == null) {
                instance.context = context;
            }
        }
        return instance;
    }

    @Override
    protected final void doInitSDK(Application application, Handler mainThreadHandler, Runnable callback) {
        String gameId = AdConfigReader.getString("", new String[]{"adAdapter", "unityinterstitial", "gameid"});
        // Falls back to the rewarded-video game id, so either adapter's config can start the
        // shared SDK.
        if (TextUtils.isEmpty(gameId)) {
            gameId = AdConfigReader.getString("", new String[]{"adAdapter", "unityrewardedvideo", "gameid"});
        }
        // An already initialized SDK is reported through onInitFailure, just like a missing game
        // id or the lack of a foreground activity, which UnityAds.initialize needs.
        if (TextUtils.isEmpty(gameId) || UnityAds.isInitialized() || ActivityTracker.getCurrentActivity() == null) {
            onInitFailure(mainThreadHandler, callback);
        }
        else {
            if (AdLogger2.isDebugEnabled()) {
                UnityAds.initialize(ActivityTracker.getCurrentActivity(), gameId, null, true);
            }
            else {
                UnityAds.initialize(ActivityTracker.getCurrentActivity(), gameId, null);
            }
            // The listener is set after initialize rather than passed in, and consent metadata is
            // written from the current consent state before success is reported.
            UnityAds.setListener(listener);
            updateGdprConsentGranted(AdConsent.Provider.get().isGranted());
            onInitSuccess(mainThreadHandler, callback);
            AdLogger2.debug(this.getClass().getSimpleName(),  "Unity Ad has initialized");
        }
    }

    @Override
    protected final void doLoadAdapter(final String s, AdAdapter adapter) {
        // When the placement is not ready, nothing is reported here; the listener's
        // onUnityAdsReady later calls onAdLoaded for it.
        if (UnityAds.isReady(s)) {
            AdLogger2.debug(this.getClass().getSimpleName(), "Unity Ad is ready, just load");
            onAdLoaded(s);
        }
    }

    @Override
    protected final void doCancelAdapter() {
    }

    @Override
    protected final void doShowAd(final String placementId, final AdDisplayListener adDisplayListener) {
        if (UnityAds.isReady(placementId)) {
            // The activity is started from the stored context, and the placement id travels as the
            // placementId extra.
            final Intent intent = new Intent(this.context, AcbUnityActivity.class);
            intent.setFlags(268435456);
            intent.putExtra("placementId", placementId);
            this.context.startActivity(intent);
        } else {
            // A placement that is not ready is only logged, and no failure callback is sent.
            AdLogger2.debug(this.getClass().getSimpleName(), "Unity Ad still not ready");
        }
    }

    @Override
    protected final void doReleaseAd(final String s) {
    }

    public void updateGdprConsentGranted(final boolean b) {
        // Writes Unity's "gdpr.consent" metadata using the ad layer's context, not
        // this.context.
        MetaData metaData = new MetaData(AdPlacementManager.getContext());
        metaData.set("gdpr.consent", b);
        metaData.commit();
    }


    interface ShowUnityInterstitialCallback {
        void show(Activity activity);
    }
}
