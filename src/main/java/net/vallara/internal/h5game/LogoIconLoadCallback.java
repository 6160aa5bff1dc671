/*
 * Applies a given icon bitmap to the view; when none is given it downloads the game's
 * small_icon_url, if set, and the listener chain decodes and applies it.
 */
package net.vallara.internal.h5game;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.solvivan.rocketclean.pro.GameFileDownloader;
import com.solvivan.rocketclean.pro.GameLauncher;
import com.solvivan.rocketclean.pro.ResultCallback2;

final class LogoIconLoadCallback implements ResultCallback2 {
    final GameView view;

    @Override
    public void onResult(Object info) {
        Bitmap bitmap = (Bitmap) info;
        if (bitmap != null) {
            view.setLogoIconImage(bitmap);
            return;
        }

        GameLauncher play = view.getGamePlay();
        // Without a game play the url is null, and a missing JSON key gives an empty string;
        // either way nothing is downloaded.
        String url = (play == null ? null : play.getGame().json.optString("small_icon_url", ""));
        if (TextUtils.isEmpty(url)) {
            return;
        }

        GameFileDownloader task = new GameFileDownloader(url);
        // Resume is off and last-modified checks are on for this download.
        task.resumeEnabled = false;
        task.useLastModified = true;
        task.download(null, new LogoIconDownloadListener(this));
    }

    LogoIconLoadCallback(GameView view) {
        this.view = view;
    }
}
