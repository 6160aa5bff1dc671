/*
 * Does nothing when run; it only holds the view and game play passed to its constructor.
 */
package net.vallara.internal.h5game;

import com.solvivan.rocketclean.pro.GamePlayer;

public final class NoOpRunnable implements Runnable {
    final GameView view;
    final GamePlayer gamePlay;

    @Override
    public void run() {

    }

    public NoOpRunnable(GameView view, GamePlayer gamePlay) {
        this.view = view;
        this.gamePlay = gamePlay;
    }
}
