/*
 * Applies a given splash bitmap to the original loading view, or, when none is given, downloads
 * splash.jpg at a path from GameStorage.resolveSiblingPath and lets the listener chain apply it.
 * Only visible-channel games send the splash event or start a download.
 */
package net.vallara.internal.h5game;

import android.graphics.Bitmap;

import com.solvivan.rocketclean.pro.GameFileDownloader;
import com.solvivan.rocketclean.pro.GameInfo;
import com.solvivan.rocketclean.pro.GameStorage;
import com.solvivan.rocketclean.pro.ResultCallback2;

final class SplashLoadCallback implements ResultCallback2 {
    final GameView view;

    @Override
    public void onResult(Object info) {
        Bitmap bitmap = (Bitmap) info;
        GameInfo game = view.getGame();

        // Without game info nothing happens, even when a bitmap is given.
        if (game == null) return;
        if (bitmap != null) {
            view.originalLoadingView.setBackgroundImage(bitmap);

            if (game.isVisibleChannel()) {
                view.sendEvent("h5_game_splash_did_load", null);
            }
            return;
        }

        GameStorage.getInstance();
        SplashDownloadListener listener = new SplashDownloadListener(this);
        if (game != null && game.isVisibleChannel()) {
            String url = GameStorage.resolveSiblingPath(game, "/splash.jpg");
            // A path that cannot be resolved skips the download.
            if (url != null) {
                GameFileDownloader task = new GameFileDownloader(url);
                task.useLastModified = true;
                task.download(null, listener);
            }
        }
    }

    SplashLoadCallback(GameView view) {
        this.view = view;
    }
}
