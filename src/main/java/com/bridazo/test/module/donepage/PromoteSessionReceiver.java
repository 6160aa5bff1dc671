/*
 * Responds to a session-start broadcast by preparing done-page and interstitial content for the
 * new session, unless the session is ad free. When the action matches, it initializes
 * SessionManager and then, depending on the PromoteConfig switches, notifies DonePageManager of
 * the session start and asks PromoteLoader to preload interstitials. Any other action falls
 * through the switch and does nothing.
 */
package com.bridazo.test.module.donepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.bridazo.test.session.SessionManager;

public class PromoteSessionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Returning on a null intent or empty action also keeps a null string out of the switch,
        // where switching on null would throw.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        switch (action) {
            case "hs.app.session.SESSION_START":
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    boolean isForeground = (intent.getFlags() & Intent.FLAG_RECEIVER_FOREGROUND) != 0;

                    // the message is built but never written anywhere
                    new StringBuilder("onReceive(), session start, isForeground = ").append(isForeground);
                }
                SessionManager.init();
                if (!SessionManager.isAdFree()) {
                    if (PromoteConfig.isDoneAdEnabled()) {
                        net.vallara.ads.b.b_2.a(1, "BoostDone");
                        DonePageManager.getInstance().onSessionStart();
                    }

                    if (PromoteConfig.isInterstitialEnabled()) {
                        // With PromoteChecker enabled, preloading waits for shouldPreload and asks
                        // for a single item; otherwise the preload count comes from the
                        // Application/Modules/Promote/InterstitialAd/MaxPreloadCount config path.
                        if (PromoteChecker.isEnabled()) {
                            if (PromoteChecker.getInstance().shouldPreload()) {
                                PromoteLoader.getInstance().preload(1);
                            }
                        } else {
                            PromoteLoader.getInstance().preload(com.tormerio.commons.config.a_2.a(1, new String[]{"Application", "Modules", "Promote", "InterstitialAd", "MaxPreloadCount"}));
                        }
                    }
                }
                break;
        }
    }
}
