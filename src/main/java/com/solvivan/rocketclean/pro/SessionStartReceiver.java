/*
 * On the session-start broadcast, refreshes ad config and, unless ads are disabled, prefetches
 * "Done" ads and preloads the done-page ads. This repeats part of DonePageHelper.showDonePage's
 * warm-up, without the card-list and rewarded-video steps. Intents with a null or empty action, or
 * any other action, are ignored.
 */
package com.solvivan.rocketclean.pro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

public class SessionStartReceiver extends BroadcastReceiver {
    public SessionStartReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            switch (intent.getAction()) {
                case "hs.app.session.SESSION_START":
                    if (Build.VERSION.SDK_INT >= 16) {
                        boolean foreground = (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0;
                        new StringBuilder("onReceive(), session start, isForeground = ").append(foreground);
                    }

                    // Refreshing first makes the disabled check reflect the latest config.
                    AdConfig.refresh();
                    if (!AdConfig.isDisabled()) {
                        // 拉取广告
                        AdLoaderFactory.prefetch("Done");
                        // 预请求结果页
                        DonePageAdLoader.preload("DonePage");
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
