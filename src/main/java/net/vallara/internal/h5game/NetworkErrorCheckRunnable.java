/*
 * Scheduled 20 seconds after a load starts; if the view is still LOADING then and has a game play,
 * the play is told an error occurred. In any other state the check does nothing.
 */
package net.vallara.internal.h5game;

import com.solvivan.rocketclean.pro.GamePlayer;
import com.solvivan.rocketclean.pro.ServiceException;

final class NetworkErrorCheckRunnable implements Runnable {
    final GameView view;

    @Override
    public void run() {
        if (view.state == GameView.LoadState.LOADING) {
            GamePlayer play = view.getGamePlay();
            if (play != null) {
                new ServiceException("network_connection_failed", "Network error while loading game.");
                play.notifyError();
            }
        }
    }

    NetworkErrorCheckRunnable(GameView view) {
        this.view = view;
    }
}
