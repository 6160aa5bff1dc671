// Stand-in for the Google Mobile Ads SDK: no real ads, no network.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

/**
 * Stand-in: a DFP banner view. loadAd answers on the main thread (an empty ad unit id gets error
 * 3, no fill) and then shows a plain box of the first size with the ad unit's name. A tap opens
 * the "landing page": opened, then left application.
 */
public class PublisherAdView extends FrameLayout {
    public static final int ERROR_NO_FILL = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdSize[] adSizes = new AdSize[0];
    private AdListener adListener;
    private boolean destroyed;

    public PublisherAdView(Context context) {
        super(context);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null && !destroyed) {
                    adListener.onAdOpened();
                    adListener.onAdLeftApplication();
                }
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(PublisherAdRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || adListener == null) {
                    return;
                }
                if (adUnitId == null || adUnitId.isEmpty()) {
                    adListener.onAdFailedToLoad(ERROR_NO_FILL);
                    return;
                }
                removeAllViews();
                TextView box = new TextView(getContext());
                box.setText("Ad " + adUnitId);
                box.setGravity(Gravity.CENTER);
                box.setTextColor(Color.WHITE);
                box.setBackgroundColor(Color.rgb(26, 115, 232));
                int width = LayoutParams.MATCH_PARENT;
                int height = LayoutParams.WRAP_CONTENT;
                if (adSizes.length > 0) {
                    width = dp(adSizes[0].getWidth());
                    height = dp(adSizes[0].getHeight());
                }
                addView(box, new LayoutParams(width, height, Gravity.CENTER));
                adListener.onAdLoaded();
            }
        });
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
