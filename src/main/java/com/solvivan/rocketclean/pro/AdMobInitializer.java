/*
 * Starts the Google Mobile Ads SDK at most once and tells the caller when it is done. initialize
 * runs the callback at once when setup has already finished, or when it is skipped on a Huawei
 * device without ad consent; otherwise it posts the work to the supplied handler. That work reads
 * an app id from the ad config, starts MobileAds, broadcasts a finish intent and applies mute and
 * volume. It then posts the callback to a Handler bound to the thread that called initialize.
 */
package com.solvivan.rocketclean.pro;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.gms.ads.MobileAds;

public final class AdMobInitializer {
    /**
     * Becomes true once the posted work finishes or when no app id is configured; nothing in this
     * class sets it back. It is volatile because the posted work writes it outside the lock that
     * initialize and isAdEnabled hold.
     */
    private static volatile boolean initialized;
    private static volatile boolean adsMuted;

    static {
        initialized = false;
        adsMuted = false;
    }
    /**
     * Evaluated once, when the class loads; && binds tighter than ||. A brand other than Google
     * with manufacturer "HUAWEI" gives true, while brand "google" with manufacturer "Huawei" gives
     * false.
     */
    public static final boolean isHuaweiDevice = "Huawei".equalsIgnoreCase(Build.BRAND) || !"Google".equalsIgnoreCase(Build.BRAND) && "Huawei".equalsIgnoreCase(Build.MANUFACTURER);

    // Huawei devices without consent never initialize AdMob and are reported as done
    public static synchronized boolean isAdEnabled() {
        return (!AdConsent.Provider.get().isGranted() && AdMobInitializer.isHuaweiDevice) || AdMobInitializer.initialized;
    }

    public static synchronized void initialize(final Application application, final Runnable runnable, Handler handler) {
        if (AdMobInitializer.initialized || (!AdConsent.Provider.get().isGranted() && AdMobInitializer.isHuaweiDevice)) {
            if (runnable != null) {
                runnable.run();
                return;
            }
        } else {
            // The no-argument Handler binds to the calling thread's Looper, so the callback comes
            // back on that thread; a calling thread with no Looper throws here.
            final Handler mainHandler = new Handler();
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    // Several calls made before the first posted task runs each queue a task; the
                    // later ones find the flag set and only post the callback.
                    if (AdMobInitializer.initialized) {
                        if (runnable != null) {
                            mainHandler.post(runnable);
                        }
                    } else {
                        try {
                            // The app id may be configured under any of the AdMob adapters
                            String appId = AdConfigReader.getString("", new String[]{"adAdapter", "admobnative", "appid"});
                            if (TextUtils.isEmpty(appId)) {
                                appId = AdConfigReader.getString("", new String[]{"adAdapter", "admobbanner", "appid"});
                            }
                            if (TextUtils.isEmpty(appId)) {
                                appId = AdConfigReader.getString("", new String[]{"adAdapter", "admobinterstitial", "appid"});
                            }
                            if (TextUtils.isEmpty(appId)) {
                                appId = AdConfigReader.getString("", new String[]{"adAdapter", "admobrewardedvideo", "appid"});
                            }
                            if (TextUtils.isEmpty(appId)) {
                                // With no app id under any adapter, the SDK is not started, but
                                // the flag still flips so later calls return at once.
                                AdMobInitializer.initialized = true;
                            } else {
                                AdLogger2.debug("GoogleAdCommon", "MobileAds initialize");
                                long currentTimeMillis = System.currentTimeMillis();
                                MobileAds.initialize(application.getApplicationContext(), appId);
                                AdLogger2.debug("GoogleAdCommon", "initialize use time:" + (System.currentTimeMillis() - currentTimeMillis));
                                Intent intent = new Intent();
                                intent.setAction("net.vallara.ads.adadapter.ADMOB_INITIALIZESDK_FINISH");
                                // Only receivers holding the permission returned by
                                // AdUtils.getSecurityPermission get this broadcast.
                                application.sendBroadcast(intent, AdUtils.getSecurityPermission(application.getApplicationContext()));
                                AdMobInitializer.initialized = true;
                                MobileAds.setAppMuted(AdMobInitializer.adsMuted);
                                float volume;
                                if (AdMobInitializer.adsMuted) {
                                    volume = 0f;
                                } else {
                                    volume = 1.0f;
                                }
                                MobileAds.setAppVolume(volume);
                            }
                            if (runnable != null) {
                                mainHandler.post(runnable);
                            }
                        } catch (Throwable t) {
                            if (runnable != null) {
                                mainHandler.post(runnable);
                            }
                        }
                    }
                }
            });
        }
    }
}
