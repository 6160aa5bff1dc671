// Stand-in for the Unity Ads SDK (com.unity3d.ads): no real ads, no network.
package com.unity3d.ads;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.View;

import standin.AdDialog;

/**
 * Stand-in: Unity Ads. Once initialized every non-empty placement id is ready. show() plays the
 * "video" in a plain dialog on the given activity; closing it finishes the ad: COMPLETED when it
 * ran VIDEO_MILLIS, else SKIPPED, and then finishes the activity. A tap on the video is a click.
 */
public final class UnityAds {
    public static final long VIDEO_MILLIS = 5000;

    /** Stand-in: how a shown ad ended. */
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    /** Stand-in: Unity errors. */
    public enum UnityAdsError { NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, SHOW_ERROR, INTERNAL_ERROR }

    /** Stand-in: the state of a placement. */
    public enum PlacementState { READY, NOT_AVAILABLE, DISABLED, WAITING, NO_FILL }

    private static boolean initialized;
    private static IUnityAdsListener listener;

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener) {
        initialize(activity, gameId, unityAdsListener, false);
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener, boolean testMode) {
        if (unityAdsListener != null) {
            listener = unityAdsListener;
        }
        initialized = gameId != null && !gameId.isEmpty();
    }

    public static void setListener(IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady(String placementId) {
        return initialized && placementId != null && !placementId.isEmpty();
    }

    public static void show(final Activity activity, final String placementId) {
        final IUnityAdsListener l = listener;
        if (!isReady(placementId)) {
            if (l != null) {
                l.onUnityAdsError(UnityAdsError.SHOW_ERROR, placementId);
            }
            activity.finish();
            return;
        }
        final long start = SystemClock.uptimeMillis();
        AdDialog.show(activity, "Video " + placementId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l instanceof com.unity3d.ads.mediation.IUnityAdsExtendedListener) {
                    ((com.unity3d.ads.mediation.IUnityAdsExtendedListener) l).onUnityAdsClick(placementId);
                }
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                boolean watched = SystemClock.uptimeMillis() - start >= VIDEO_MILLIS;
                if (l != null) {
                    l.onUnityAdsFinish(placementId, watched ? FinishState.COMPLETED : FinishState.SKIPPED);
                }
                activity.finish();
            }
        });
        if (l != null) {
            l.onUnityAdsStart(placementId);
        }
    }
}
