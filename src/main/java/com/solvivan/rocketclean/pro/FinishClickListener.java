package com.solvivan.rocketclean.pro;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final SplashActivity activity;

    FinishClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Analytics.logEvent("Splash_Start_clicked");
        activity.finish();
    }
}
