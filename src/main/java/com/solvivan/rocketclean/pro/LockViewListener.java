/*
 * Forwards lock view results to AppLockProcessor. Unlocks go through onAppUnlocked, which also
 * counts them; failures go straight to the processor's callback, which must be set.
 */
package com.solvivan.rocketclean.pro;

public final class LockViewListener implements LockView.Listener {
    final AppLockProcessor appLockProcessor;

    public LockViewListener(AppLockProcessor processor) {
        this.appLockProcessor = processor;
    }

    @Override
    public final void onUnlocked(String pkg) {
        appLockProcessor.onAppUnlocked(pkg);
    }

    @Override
    public final void onLockFailed(String pkg) {
        appLockProcessor.callback.onLockFailed(pkg);
    }
}
