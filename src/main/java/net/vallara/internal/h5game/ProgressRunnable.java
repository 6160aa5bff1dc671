/*
 * Moves progress a fraction of the remaining way to 100 every 100 ms; with 40 steps from 0 it
 * becomes 2.5.
 */
package net.vallara.internal.h5game;

final class ProgressRunnable implements Runnable {
    final GameView view;

    @Override
    public void run() {
        view.progress += (100.f - view.progress) / Math.max(view.progressSteps, 1);
        view.setProgressPercent((int) view.progress);
        // At 5 steps or fewer the count drops each tick, stopping after it reaches 0.
        if (view.progressSteps <= 5 && --view.progressSteps == 0) return;
        view.postDelayed(this, 100);
    }

    ProgressRunnable(GameView view) {
        this.view = view;
    }
}
