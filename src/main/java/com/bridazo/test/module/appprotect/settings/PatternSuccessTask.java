/*
 * A Runnable posted by PatternFinishHandler 200 ms after a match; it calls onSuccess if a listener
 * is set.
 */
package com.bridazo.test.module.appprotect.settings;

final class PatternSuccessTask implements Runnable {
    private final PatternFinishHandler handler;

    PatternSuccessTask(PatternFinishHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        if (handler.identifyView.successListener != null) {
            handler.identifyView.successListener.onSuccess();
        }
    }
}
