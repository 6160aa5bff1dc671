/*
 * Reports banner ad display and click events to the owning view's game play, under the tag the
 * play assigns to the 320x50 banner slot, and logs each event. Both callbacks do nothing once the
 * view has no game play.
 */
package net.vallara.internal.h5game;

import com.solvivan.rocketclean.pro.AdObject;
import com.solvivan.rocketclean.pro.GameLauncher;

final class BannerEventCallback implements AdObject.AdShowListener {
    final GameView view;

    @Override
    public void onShown(AdObject ad) {
        GameLauncher play = view.getGamePlay();
        if (play != null) {
            String adTag = play.getAdTag(GameLauncher.AdType.BANNER_320_50);
            play.markShown(adTag);
            view.logger.log("VendorAd", "banner shown");
        }
    }

    @Override
    public void onClicked(AdObject ad) {
        GameLauncher play = view.getGamePlay();
        if (play != null) {
            String adTag = play.getAdTag(GameLauncher.AdType.BANNER_320_50);
            play.markClicked(adTag);
            view.logger.log("VendorAd", "banner clicked");
        }
    }

    BannerEventCallback(GameView view) {
        this.view = view;
    }
}
