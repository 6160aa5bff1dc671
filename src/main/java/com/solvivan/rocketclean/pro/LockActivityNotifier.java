/*
 * Runnable that tells the processor's current LockActivity it was shown, and does nothing if no
 * activity is set when it runs.
 */
package com.solvivan.rocketclean.pro;

public final class LockActivityNotifier implements Runnable{
    final AppLockProcessor appLockProcessor;

    public LockActivityNotifier(AppLockProcessor processor) {
        this.appLockProcessor = processor;
    }

    @Override
    public final void run() {
        if (appLockProcessor.lockActivity != null) {
            appLockProcessor.lockActivity.onShown();
        }
    }
}
