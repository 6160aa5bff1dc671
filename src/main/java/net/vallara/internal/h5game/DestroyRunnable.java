/*
 * Wraps the view's destroy in a Runnable so it can be posted or scheduled.
 */
package net.vallara.internal.h5game;

final class DestroyRunnable implements Runnable {
    final GameView view;

    @Override
    public void run() {
        view.destroy();
    }

    DestroyRunnable(GameView view) {
        this.view = view;
    }
}
