// Stand-in for the Google Mobile Ads SDK: no real ads, no network.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdRequest;

import standin.AdDialog;

/**
 * Stand-in: the one rewarded video of the app. loadAd answers on the main thread (an empty ad
 * unit id gets error 3, no fill). show() plays the "video" in a plain dialog for
 * VIDEO_MILLIS; when it has run that long it is completed and rewards, and closing the dialog
 * closes the ad. Tapping the video counts as leaving the app (a click).
 */
public class RewardedVideoAd {
    public static final long VIDEO_MILLIS = 5000;
    public static final int ERROR_NO_FILL = 3;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private String adUnitId;
    private boolean loaded;

    public RewardedVideoAd(Context context) {
        this.context = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /** A PublisherAdRequest is an AdRequest too. */
    public void loadAd(final String id, AdRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (id == null || id.isEmpty()) {
                    loaded = false;
                    listener.onRewardedVideoAdFailedToLoad(ERROR_NO_FILL);
                } else {
                    adUnitId = id;
                    loaded = true;
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        final RewardedVideoAdListener l = listener;
        final Runnable completed = new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onRewardedVideoCompleted();
                    l.onRewarded(new RewardItem() {
                        @Override
                        public String getType() {
                            return "reward";
                        }

                        @Override
                        public int getAmount() {
                            return 1;
                        }
                    });
                }
            }
        };
        AdDialog.show(context, "Video " + adUnitId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) {
                    l.onRewardedVideoAdLeftApplication();
                }
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                handler.removeCallbacks(completed);
                if (l != null) {
                    l.onRewardedVideoAdClosed();
                }
            }
        });
        if (l != null) {
            l.onRewardedVideoAdOpened();
            l.onRewardedVideoStarted();
        }
        handler.postDelayed(completed, VIDEO_MILLIS);
    }

    public void destroy(Context context) {
        loaded = false;
        listener = null;
    }
}
