/*
 * Runs 200 ms after a correct PIN: it reports success and then empties the indicator.
 */
package com.bridazo.test.module.appprotect.settings;

final class PinSuccessTask implements Runnable {
    private final PinIndicatorListener listener;

    PinSuccessTask(PinIndicatorListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (listener.identifyView.successListener != null) {
            listener.identifyView.successListener.onSuccess();
        }
        // The indicator is cleared even when no listener is set, so the next entry starts empty.
        listener.identifyView.pinIndicator.clear();
    }
}
