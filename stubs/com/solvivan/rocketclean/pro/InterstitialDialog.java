// Stand-in for the AppLovin SDK (its classes sit in this package in the app): no real ads, no network.
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.View;

import standin.AdDialog;

/**
 * Stand-in: shows an ad full screen in a plain dialog: a text that counts as the ad (a tap is a
 * click) and a Close button. Shown and hidden are reported when the dialog opens and closes; its
 * "video" counts as fully watched when the dialog stayed open VIDEO_MILLIS.
 */
public class InterstitialDialog {
    public static final long VIDEO_MILLIS = 5000;

    private final Context context;
    private AdVideoPlaybackListener videoListener;
    private AdClickListener clickListener;
    private AdShowListener showListener;

    InterstitialDialog(Context context) {
        this.context = context;
    }

    public void setClickListener(AdClickListener listener) {
        this.clickListener = listener;
    }

    public void setShowListener(AdShowListener listener) {
        this.showListener = listener;
    }

    public void setAdVideoPlaybackListener(AdVideoPlaybackListener listener) {
        this.videoListener = listener;
    }

    public void showAndRender(final AdContent ad, String placement) {
        final long start = SystemClock.uptimeMillis();
        AdDialog.show(context, "Ad " + ad.getZoneId(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.adClicked(ad);
                }
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (videoListener != null) {
                    long watched = SystemClock.uptimeMillis() - start;
                    videoListener.videoPlaybackEnded(ad, Math.min(100.0, 100.0 * watched / VIDEO_MILLIS), watched >= VIDEO_MILLIS);
                }
                if (showListener != null) {
                    showListener.adHidden(ad);
                }
            }
        });
        if (showListener != null) {
            showListener.adShown(ad);
        }
        if (videoListener != null) {
            videoListener.videoPlaybackBegan(ad);
        }
    }
}
