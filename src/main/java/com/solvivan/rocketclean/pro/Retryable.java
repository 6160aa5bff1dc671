/*
 * One-method callback that LoadingStateView invokes when the user taps its network error view.
 */
package com.solvivan.rocketclean.pro;

public interface Retryable {
    void onRetry();
}
