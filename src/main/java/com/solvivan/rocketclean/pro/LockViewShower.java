/*
 * Runnable that shows the processor's lockView if one is set when it runs, and otherwise does
 * nothing.
 */
package com.solvivan.rocketclean.pro;

public final class LockViewShower implements Runnable {
    final AppLockProcessor appLockProcessor;

    public LockViewShower(AppLockProcessor processor) {
        this.appLockProcessor = processor;
    }

    @Override
    public final void run() {
        if (appLockProcessor.lockView != null) {
            appLockProcessor.lockView.show();
        }
    }
}
