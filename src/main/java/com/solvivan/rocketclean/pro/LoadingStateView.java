/*
 * Swaps a loading animation or a network-error view into a caller's container. showLoading checks
 * connectivity first and shows the error view instead when offline. Tapping the error view removes
 * it and calls the Retryable, which can then call showLoading again. The isLoading and
 * networkErrorShown flags keep each view from being added twice.
 */
package com.solvivan.rocketclean.pro;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;

public final class LoadingStateView {
    Retryable retryListener;
    public boolean isLoading = false;
    boolean networkErrorShown = false;
    ViewGroup networkErrorView;
    private LottieAnimationView loadingAnimationView;
    private ViewGroup loadingView;

    public LoadingStateView(Retryable retryListener) {
        this.retryListener = retryListener;
    }

    /**
     * Returns true only when the loading view was added. It returns false when already loading,
     * and also when offline, where it shows the error view instead.
     */
    public final boolean showLoading(ViewGroup container) {
        if (!isLoading) {
            if (!NetworkUtils.isConnected(-1)) {
                showNetworkError(container);
            } else {
                // Inflated once and reused across calls, attached to whichever container is passed
                // in.
                if (loadingView == null) {
                    loadingView = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(CashCenterR.layout.layout_loading, container, false);
                    loadingAnimationView = (LottieAnimationView) loadingView.findViewById(CashCenterR.id.loading_animation_view);
                }
                // The reused view has no parent here, because hideLoading detaches it before
                // isLoading goes false again.
                container.addView(loadingView);
                loadingAnimationView.playAnimation();
                isLoading = true;
                return true;
            }
        }

        return false;
    }

    public final void hideLoading() {
        // Removes the view from its current parent, so it works whatever container showLoading
        // used.
        if (isLoading) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
            isLoading = false;
            loadingAnimationView.cancelAnimation();
        }
    }

    /**
     * Returns false, changing nothing, while the error view is already shown.
     */
    public final boolean showNetworkError(ViewGroup container) {
        if (!networkErrorShown) {
            networkErrorShown = true;
            if (networkErrorView == null) {
                networkErrorView = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(CashCenterR.layout.layout_network_error, container, false);
                networkErrorView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // With no Retryable the tap does nothing and the error view stays on
                        // screen.
                        if (null != retryListener) {
                            if (networkErrorShown) {
                                networkErrorShown = false;
                                ((ViewGroup) networkErrorView.getParent()).removeView(networkErrorView);
                            }
                            retryListener.onRetry();
                        }
                    }
                });
            }
            // Each appearance of the error view is tracked once.
            CashCenterGameAds.getInstance().trackEventSimple("CashCenter_LoadingFailed_Show");
            container.addView(networkErrorView);
            return true;
        }
        return false;
    }
}
