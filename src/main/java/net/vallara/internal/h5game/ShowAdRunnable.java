/*
 * Shows the given rewarded ad when run, so the call can be posted as a task.
 */
package net.vallara.internal.h5game;

import com.solvivan.rocketclean.pro.RewardedVideoAdTask;

public final class ShowAdRunnable implements Runnable {
    final GameView view;
    final RewardedVideoAdTask ad;

    @Override
    public void run() {
        ad.show();
    }

    public ShowAdRunnable(GameView view, RewardedVideoAdTask ad) {
        this.view = view;
        this.ad = ad;
    }
}
