/*
 * Last step of the splash download chain: a decoded bitmap becomes the original loading view's
 * background, and a visible-channel game also sends the splash load event. A null bitmap is
 * ignored.
 */
package net.vallara.internal.h5game;

import android.graphics.Bitmap;

import com.solvivan.rocketclean.pro.GameInfo;
import com.solvivan.rocketclean.pro.ResultCallback2;

final class SplashBitmapCallback implements ResultCallback2 {
    final SplashDownloadListener owner;

    @Override
    public void onResult(Object info) {
        Bitmap bitmap = (Bitmap) info;
        if (bitmap != null) {
            owner.owner.view.originalLoadingView.setBackgroundImage(bitmap);

            GameInfo game = owner.owner.view.getGame();
            if (game != null && game.isVisibleChannel()) {
                owner.owner.view.sendEvent("h5_game_splash_did_load", null);
            }
        }
    }

    SplashBitmapCallback(SplashDownloadListener owner) {
        this.owner = owner;
    }
}
