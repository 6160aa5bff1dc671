/*
 * Tracks one rewarded ad showing: shown and click events are marked on the game play under the
 * ad's tag, and reported counts are kept on the view. Closing or failing releases the ad, tells
 * the play it closed, clears the view's showing marker and drops a session level, then calls the
 * completion with adCount and a null reason on close or ad_display_failed on error.
 */
package net.vallara.internal.h5game;

import com.solvivan.rocketclean.pro.AdError3;
import com.solvivan.rocketclean.pro.CompletionCallback;
import com.solvivan.rocketclean.pro.GamePlayer;
import com.solvivan.rocketclean.pro.RewardedVideoAdTask;

public final class RewardAdCallback implements RewardedVideoAdTask.RewardAdListener {
    final GameView view;
    final RewardedVideoAdTask ad;
    final CompletionCallback completion;
    final String adTag;

    @Override
    public void onClick() {
        GamePlayer play = view.getGamePlay();
        if (play != null) {
            play.markClicked(adTag);
        }
    }

    @Override
    public void onCount(int count) {
        // Counts below 1, including 0 or negatives, are stored as 1.
        view.adCount = Math.max(count, 1);
    }

    @Override
    public void onError(AdError3 error) {
        ad.release();
        GamePlayer play = view.getGamePlay();
        if (play != null) {
            play.notifyAdClosed();
        }

        view.adShowingId = null;
        // Balances the session level added when the ad was marked as showing.
        view.updateSessionDepth(false);

        if (completion != null) {
            completion.onComplete(view.adCount, "ad_display_failed");
        }
    }

    @Override
    public void onShown() {
        GamePlayer play = view.getGamePlay();
        if (play != null) {
            play.markShown(adTag);
        }
    }

    @Override
    public void onClosed() {
        ad.release();
        GamePlayer play = view.getGamePlay();
        if (play != null) {
            play.notifyAdClosed();
        }

        view.adShowingId = null;
        view.updateSessionDepth(false);

        if (completion != null) {
            completion.onComplete(view.adCount, null);
        }
    }

    public RewardAdCallback(GameView view, String adTag, RewardedVideoAdTask ad, CompletionCallback completion) {
        this.view = view;
        this.adTag = adTag;
        this.ad = ad;
        this.completion = completion;
    }
}
