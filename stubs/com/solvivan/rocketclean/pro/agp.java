// Stand-in for the AppLovin SDK (its classes sit in this package in the app, under obfuscated names): no real ads, no network.
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in: the AppLovin SDK entry. n(context) starts it; mn(context).f() is its native ad
 * service, whose m(count, zone, listener) answers on the main thread: before start-up -22 (SDK
 * disabled), an empty zone 204 (no fill), else count native ads of the zone.
 */
public final class agp {
    /** Stand-in: loads native ads. */
    public static final class NativeAdService {
        public void m(final int count, final String zoneId, final afy listener) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (instance == null) {
                        listener.n(-22);
                    } else if (zoneId == null || zoneId.isEmpty()) {
                        listener.n(204);
                    } else {
                        List<afx> ads = new ArrayList<>();
                        for (int i = 0; i < Math.max(1, count); i++) {
                            ads.add(new afx(zoneId, i));
                        }
                        listener.m(ads);
                    }
                }
            });
        }
    }

    private static agp instance;
    private final NativeAdService nativeAdService = new NativeAdService();

    private agp() {
    }

    public static synchronized void n(Context context) {
        if (instance == null) {
            instance = new agp();
        }
    }

    public static synchronized agp mn(Context context) {
        return instance == null ? new agp() : instance;
    }

    public NativeAdService f() {
        return nativeAdService;
    }
}
