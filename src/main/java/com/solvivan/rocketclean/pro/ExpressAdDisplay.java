/*
 * Shows a prepared ExpressAdView filling a container and passes its shown and clicked events to
 * the AdPresenter listener. The constructor turns on the view's auto switching with 3 as the
 * argument. show attaches the view and sets padding by screen size, then either slides the
 * container in or reveals the close view at once. destroy sets destroyed, drops context and
 * listener and releases the view; after that, show and any pending layout callback do nothing.
 */
package com.solvivan.rocketclean.pro;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public final class ExpressAdDisplay implements AdPresenter {

    /**
     * Null after destroy; show returns early once destroyed, so it is not used then.
     */
    ExpressAdView expressAd;
    ViewGroup container;
    boolean destroyed;
    AdListener2 listener;
    private Context context;
    private View contentView;

    public ExpressAdDisplay(Context context, ExpressAdView expressAd, ViewGroup container, View contentView) {
        this.context = context;
        this.expressAd = expressAd;
        this.container = container;
        this.contentView = contentView;
        expressAd.setAutoSwitchAd(3);
    }

    @Override
    public final void setListener(AdListener2 listener) {
        this.listener = listener;
    }

    @Override
    public final void show(final boolean animate) {
        if (destroyed) {
            return;
        }
        // Listeners are set on every show; events reach the AdPresenter listener only until
        // destroy clears it.
        expressAd.setExpressAdViewListener(new ExpressAdView.ExpressAdViewListener() {
            @Override
            public void onAdShown() {
                if (listener != null) {
                    listener.onAdViewed();
                }
            }

            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
        // Clearing first leaves the express view as the container's only child.
        container.removeAllViews();
        // Small screens get 90 dp top and 16 dp bottom padding, which at density 3.0 is 270 and 48
        // px; other screens get none.
        if (DonePageHelper.isSmallScreen()) {
            container.setPadding(0, (int) (90 * context.getResources().getDisplayMetrics().density), 0, (int) (16 * context.getResources().getDisplayMetrics().density));
        }else {
            container.setPadding(0, 0, 0, 0);
        }
        container.addView(expressAd, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (animate) {
            // The whole container is animated here, where the native presenter animates only its
            // inflated layout.
            container.setAlpha(0f);
            final ExpressAdView adView = expressAd;
            adView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                @SuppressWarnings("deprecation")
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        adView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    // The layout callback can arrive after destroy, so it checks destroyed before
                    // animating.
                    if (!destroyed) {
                        ObjectAnimator translateY = ObjectAnimator.ofFloat(container, "translationY", container.getHeight(), 0);
                        translateY.setDuration(200);
                        translateY.setInterpolator(new EaseInterpolator());
                        translateY.setStartDelay(560);
                        translateY.start();

                        ObjectAnimator alpha = ObjectAnimator.ofFloat(container, "alpha", 0, 1);
                        alpha.setDuration(100);
                        alpha.setInterpolator(new EaseInterpolator());
                        alpha.setStartDelay(560);
                        alpha.start();

                        animateButtonAlpha(true);
                    }
                }
            });
        } else {
            animateButtonAlpha(false);
        }
    }

    @Override
    public final void destroy() {
        if (!destroyed) {
            destroyed = true;
            context = null;
            listener = null;
            if (expressAd != null) {
                expressAd.release();
                expressAd = null;
            }
        }
    }

    final void animateButtonAlpha(boolean animate) {
        // Same reveal as the native presenter: clickable at once, then shown at once or faded in
        // from 600 ms over 300 ms.
        contentView.setClickable(true);
        if (!animate) {
            contentView.setAlpha(1f);
        } else {
            ObjectAnimator alpha = ObjectAnimator.ofFloat(contentView, "alpha", 0, 1);
            alpha.setDuration(300);
            alpha.setInterpolator(new EaseInterpolator());
            alpha.setStartDelay(600);
            alpha.start();
        }
    }
}
