// Stand-in for the InMobi SDK (com.inmobi): no real ads, no network.
package com.inmobi.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in: an InMobi banner. load() answers on the main thread: without a started SDK or with
 * placement id 0 it fails (no fill), otherwise it shows a plain box named after the placement and
 * reports it loaded and displayed. A tap is an interaction (click).
 */
public class InMobiBanner extends FrameLayout {
    /** Stand-in: banner events; each is optional. */
    public abstract static class BannerAdListener {
        public void onAdLoadSucceeded(InMobiBanner banner) {
        }

        public void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status) {
        }

        public void onAdDisplayed(InMobiBanner banner) {
        }

        public void onAdDismissed(InMobiBanner banner) {
        }

        public void onAdInteraction(InMobiBanner banner, Map<Object, Object> params) {
        }

        public void onUserLeftApplication(InMobiBanner banner) {
        }

        public void onAdRewardActionCompleted(InMobiBanner banner, Map<Object, Object> rewards) {
        }
    }

    private final long placementId;
    private BannerAdListener listener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdInteraction(InMobiBanner.this, new HashMap<Object, Object>());
                    listener.onUserLeftApplication(InMobiBanner.this);
                }
            }
        });
    }

    public void setListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!InMobiSdk.isInitialized() || placementId == 0) {
                    listener.onAdLoadFailed(InMobiBanner.this, new InMobiAdRequestStatus("NO_FILL"));
                    return;
                }
                removeAllViews();
                TextView box = new TextView(getContext());
                box.setText("Ad " + placementId);
                box.setGravity(Gravity.CENTER);
                box.setTextColor(Color.WHITE);
                box.setBackgroundColor(Color.rgb(0, 150, 136));
                addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                listener.onAdLoadSucceeded(InMobiBanner.this);
                listener.onAdDisplayed(InMobiBanner.this);
            }
        });
    }
}
