/*
 * Runnable that resets the processor's lockView when one is set at run time, and otherwise does
 * nothing.
 */
package com.solvivan.rocketclean.pro;

public final class LockViewResetter implements Runnable {
    final AppLockProcessor appLockProcessor;

    public LockViewResetter(AppLockProcessor processor) {
        this.appLockProcessor = processor;
    }

    @Override
    public final void run() {
        if (appLockProcessor.lockView != null) {
            appLockProcessor.lockView.reset();
        }
    }
}
