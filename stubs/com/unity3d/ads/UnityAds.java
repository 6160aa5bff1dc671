// Stand-in for the Unity Ads SDK (com.unity3d.ads): no real ads, no network.
package com.unity3d.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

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
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        TextView video = new TextView(activity);
        video.setText("Video " + placementId);
        video.setTextColor(Color.WHITE);
        video.setGravity(Gravity.CENTER);
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l instanceof com.unity3d.ads.mediation.IUnityAdsExtendedListener) {
                    ((com.unity3d.ads.mediation.IUnityAdsExtendedListener) l).onUnityAdsClick(placementId);
                }
            }
        });
        root.addView(video, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(root);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                boolean watched = SystemClock.uptimeMillis() - start >= VIDEO_MILLIS;
                if (l != null) {
                    l.onUnityAdsFinish(placementId, watched ? FinishState.COMPLETED : FinishState.SKIPPED);
                }
                activity.finish();
            }
        });
        dialog.show();
        if (l != null) {
            l.onUnityAdsStart(placementId);
        }
    }
}
