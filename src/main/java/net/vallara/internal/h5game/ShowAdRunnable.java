package net.vallara.internal.h5game;

import com.solvivan.rocketclean.pro.NativeAd3;

public final class ShowAdRunnable implements Runnable {
    final GameView view;
    final NativeAd3 ad;

    @Override
    public void run() {
        ad.show();
    }

    public ShowAdRunnable(GameView view, NativeAd3 ad) {
        this.view = view;
        this.ad = ad;
    }
}
