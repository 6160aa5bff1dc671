/*
 * Runnable that refreshes the processor's current LockActivity if one is set when it runs, and
 * otherwise does nothing.
 */
package com.solvivan.rocketclean.pro;

public final class LockActivityRefresher implements Runnable {
    final AppLockProcessor appLockProcessor;

    public LockActivityRefresher(AppLockProcessor processor) {
        this.appLockProcessor = processor;
    }

    @Override
    public final void run() {
        if (appLockProcessor.lockActivity != null) {
            appLockProcessor.lockActivity.refresh();
        }
    }
}
