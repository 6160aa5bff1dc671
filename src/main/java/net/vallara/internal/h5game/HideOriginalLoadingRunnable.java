/*
 * Hides the original loading view when run, so callers can post the change to the UI thread.
 */
package net.vallara.internal.h5game;

import android.view.View;

public final class HideOriginalLoadingRunnable implements Runnable {
    final GameView view;

    @Override
    public void run() {

        view.originalLoadingView.setVisibility(View.GONE);
    }

    public HideOriginalLoadingRunnable(GameView view) {
        this.view = view;
    }
}
