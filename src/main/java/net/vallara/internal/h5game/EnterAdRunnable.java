/*
 * Runs the on-enter interstitial step for a game view. If asked, it shows a cached or available
 * interstitial and runs the done callback from the ad's result; otherwise it runs the done
 * callback at once. Then, if the play allows an exit ad, it starts loading the next interstitial.
 * With no game play nothing runs, not even the done callback.
 */
package net.vallara.internal.h5game;

import com.solvivan.rocketclean.pro.GameLauncher;
import com.solvivan.rocketclean.pro.ResultCallback2;

final class EnterAdRunnable implements Runnable {
    final GameView view;
    final boolean showOnEnter;
    final Runnable onDone;

    @Override
    public void run() {
        GameLauncher play = view.gamePlay;
        if (play == null) {
            return;
        }

        // Captured before showing so the result callback, which may run later, uses the value read
        // at entry.
        final boolean allowed = play.isAllowed("exit");
        final boolean showed = showOnEnter && view.hasInterstitial();
        if (showed) {
            view.logger.log("VendorAd", "enter show ...");

            view.showInterstitial(new ResultCallback2<String>() {
                @Override
                public void onResult(String reason) {
                    onDone.run();
                    view.logger.log("VendorAd", "enter shown, load again?", allowed);
                    if (allowed) {
                        view.requestInterstitial(null);
                    }
                }
            });
        } else {
            onDone.run();
            view.logger.log("VendorAd", "enter don't show, load exit ad?", allowed);

            if (allowed) {
                view.requestInterstitial(null);
            }
        }

        // Only when showing was requested does the play learn whether an interstitial was actually
        // shown.
        if (showOnEnter) {
            play.setAdVisible(showed, GameLauncher.AdType.INTERSTITIAL);
        }
    }

    EnterAdRunnable(GameView view, boolean enter, Runnable done) {
        this.view = view;
        this.showOnEnter = enter;
        this.onDone = done;
    }
}
