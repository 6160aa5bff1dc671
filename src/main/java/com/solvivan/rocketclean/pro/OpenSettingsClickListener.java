package com.solvivan.rocketclean.pro;

import android.content.Intent;
import android.view.View;

final class OpenSettingsClickListener implements View.OnClickListener {
    final SplashActivity activity;

    OpenSettingsClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, com.solvivan.rocketclean.pro.PrivacyPolicyActivity.class);
        activity.startActivity(intent);
    }
}
