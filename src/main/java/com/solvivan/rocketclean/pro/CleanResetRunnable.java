/*
 * Performs the same steps as the delayed block on showItem's finish path: it shows the empty alert
 * with the cleaned count, then stops any running animator and the line effect and removes
 * rootView, all only while the overlay is not yet marked as removed.
 */
package com.solvivan.rocketclean.pro;

final class CleanResetRunnable implements Runnable {
    final BoostAnimationOverlay overlay;

    CleanResetRunnable(BoostAnimationOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        overlay.host.showEmptyAlert(overlay.cleanedCount);
        // State 2 means the overlay is no longer attached to the window
        if (overlay.state != 2) {
            if (overlay.runningAnimator != null && overlay.runningAnimator.isRunning()) {
                overlay.runningAnimator.cancel();
            }
            overlay.lineView.stopAnimation();
            overlay.windowManager.removeView(overlay.rootView);
            overlay.state = 2;
        }
    }
}
