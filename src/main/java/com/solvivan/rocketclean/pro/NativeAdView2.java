/*
 * Builds a vertical card in code from a title, a result text and a close button. bindData sets the
 * texts and the close action. For a non-null placement it also inserts an express ad just above
 * the close button and starts loading it. A click on the ad is passed on as onAdDismissed to the
 * listener from setAdListener, which is read at click time, so it may be set after bindData.
 * release frees the ad view when one was made.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The clean-result card: a title, the result text, an express ad of the placement the caller
 * names, and a close button. Tapping the ad leaves for the advertiser, which dismisses the card
 * (AdListener2).
 */
public class NativeAdView2 extends LinearLayout {
    public interface AdListener2 {
        void onAdDismissed();
    }

    public interface CloseListener {
        void onCloseClicked();
    }

    private final TextView titleView;
    private final TextView resultView;
    private final Button closeButton;
    private AdListener2 adListener;
    private ExpressAdView adView;

    public NativeAdView2(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        titleView = new TextView(context);
        titleView.setTextSize(20);
        resultView = new TextView(context);
        closeButton = new Button(context);
        addView(titleView);
        addView(resultView);
        addView(closeButton);
    }

    public void setAdListener(AdListener2 listener) {
        this.adListener = listener;
    }

    /**
     * closeListener must be non-null, since the button's click handler calls it without a check.
     */
    public void bindData(String placement, String title, String closeText, final CloseListener closeListener) {
        titleView.setText(title);
        closeButton.setText(closeText);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeListener.onCloseClicked();
            }
        });
        if (placement != null) {
            adView = new ExpressAdView(getContext(), placement);
            adView.setExpressAdViewListener(new ExpressAdView.ExpressAdViewListener() {
                @Override
                public void onAdShown() {
                }

                @Override
                public void onAdClicked() {
                    if (adListener != null) {
                        adListener.onAdDismissed();
                    }
                }
            });
            // With the three children added in the constructor, indexOfChild(closeButton) is 2, so
            // the ad sits between the result text and the button.
            addView(adView, indexOfChild(closeButton));
            adView.loadAd();
        }
    }

    public void setResultText(CharSequence text) {
        resultView.setText(text);
    }

    /**
     * Does nothing when bindData was given a null placement and made no ad view.
     */
    public void release() {
        if (adView != null) {
            adView.release();
        }
    }
}
