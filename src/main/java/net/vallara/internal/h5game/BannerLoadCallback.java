/*
 * Handles a banner load result: on success it marks the banner slot visible on the game play and
 * shows the ad, and on failure it only logs the error.
 */
package net.vallara.internal.h5game;

import com.solvivan.rocketclean.pro.AdError3;
import com.solvivan.rocketclean.pro.AdObject;
import com.solvivan.rocketclean.pro.GameLauncher;
import com.solvivan.rocketclean.pro.GamePlayer;

final class BannerLoadCallback implements AdObject.AdLoadListener {
    final GameView view;

    @Override
    public void onAdLoaded(AdObject ad) {
        GamePlayer play = view.getGamePlay();
        // If the game play is already gone when the banner arrives, the ad is neither marked
        // visible nor shown.
        if (play != null) {
            play.setAdVisible(true, GameLauncher.AdType.BANNER_320_50);
            ad.show();
            view.logger.log("VendorAd", "banner ready");
        }
    }

    @Override
    public void onAdFailed(AdObject ad, AdError3 error) {
        view.logger.log("VendorAd", "banner prepare failed", error);
    }

    BannerLoadCallback(GameView view) {
        this.view = view;
    }
}
