// Stand-in for the AppLovin SDK (its classes sit in this package in the app): no real ads, no network.
package com.solvivan.rocketclean.pro;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in: loads ads by zone. Answers on the main thread: an empty zone gets 204 (no fill), any
 * other zone an ad of that zone.
 */
public class AdService {
    AdService() {
    }

    public void loadAd(final String zoneId, final AdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (zoneId == null || zoneId.isEmpty()) {
                    listener.failedToReceiveAd(204);
                } else {
                    listener.adReceived(new AdContent(zoneId));
                }
            }
        });
    }
}
