/*
 * Runnable that closes the view held by the processor's lockView, skipped when lockView is null at
 * run time.
 */
package com.solvivan.rocketclean.pro;

public final class LockViewCloser implements Runnable {
    final AppLockProcessor appLockProcessor;

    public LockViewCloser(AppLockProcessor processor) {
        this.appLockProcessor = processor;
    }

    @Override
    public final void run() {
        if (appLockProcessor.lockView != null) {
            appLockProcessor.lockView.view.close();
        }
    }
}
