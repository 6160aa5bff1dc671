/*
 * Starts loading the game page: it hides the vendor loading view, may prefetch an interstitial,
 * picks a local index file or the remote URL, loads it into the WebView, sets the view to LOADING
 * and schedules a network check 20 seconds later.
 */
package net.vallara.internal.h5game;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.solvivan.rocketclean.pro.GameInfo;
import com.solvivan.rocketclean.pro.GameLauncher;

final class LoadGameRunnable implements Runnable {
    final GameView view;

    @Override
    public void run() {
        view.vendorLoadingView.setVisibility(View.GONE);

        GameLauncher play = view.gamePlay;
        if (play == null) {
            return;
        }

        GameInfo game = play.getGame();
        // Prefetches only for a visible-channel game whose play is visible and has an interstitial
        // tag.
        if (game.isVisibleChannel() && play.visible
            && !TextUtils.isEmpty(view.gamePlay.getAdTag(GameLauncher.AdType.INTERSTITIAL))) {
            view.requestInterstitial(null);
        }

        view.gameUrl = game.getId();
        view.localGame = (play.enabled && game.isIndexFileExists());

        String uri = (view.localGame ?
                ("file://" + game.getIndexPath())
                : game.getUrl());
        long now = System.currentTimeMillis();
        long cost = now - play.startTime;

        view.logger.log("loading game from", uri, "costTime", cost, "since start play");
        view.webView.loadUrl(uri);
        view.loadStartTime = System.currentTimeMillis();
        view.state = GameView.LoadState.LOADING;

        // new Handler() binds to the calling thread's looper, so this must run on a looper thread
        // such as the UI thread.
        new Handler().postDelayed(new NetworkErrorCheckRunnable(view), 20000);
    }

    LoadGameRunnable(GameView view) {
        this.view = view;
    }
}
