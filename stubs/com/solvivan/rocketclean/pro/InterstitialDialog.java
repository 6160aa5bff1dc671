// Stand-in for the AppLovin SDK (its classes sit in this package in the app): no real ads, no network.
package com.solvivan.rocketclean.pro;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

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
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        TextView body = new TextView(context);
        body.setText("Ad " + ad.getZoneId());
        body.setTextColor(Color.WHITE);
        body.setGravity(Gravity.CENTER);
        body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.adClicked(ad);
                }
            }
        });
        root.addView(body, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        Button close = new Button(context);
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
                if (videoListener != null) {
                    long watched = SystemClock.uptimeMillis() - start;
                    videoListener.videoPlaybackEnded(ad, Math.min(100.0, 100.0 * watched / VIDEO_MILLIS), watched >= VIDEO_MILLIS);
                }
                if (showListener != null) {
                    showListener.adHidden(ad);
                }
            }
        });
        dialog.show();
        if (showListener != null) {
            showListener.adShown(ad);
        }
        if (videoListener != null) {
            videoListener.videoPlaybackBegan(ad);
        }
    }
}
