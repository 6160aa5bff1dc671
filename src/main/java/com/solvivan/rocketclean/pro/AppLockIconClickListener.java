/*
 * Swaps the app lock icon's normal click while a recommendation is pending: a tap opens the
 * recommended-apps screen with the collected packages, then a delayed refresh restores the icon.
 */
package com.solvivan.rocketclean.pro;

import android.content.Intent;
import android.view.View;

import com.bridazo.test.module.appprotect.RecommendAppProtectedActivity;

import java.util.ArrayList;
import java.util.Set;

final class AppLockIconClickListener implements View.OnClickListener {
    final MainPageFragment2 fragment;
    final Set apps;

    AppLockIconClickListener(MainPageFragment2 fragment, Set set) {
        this.fragment = fragment;
        this.apps = set;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.activity, RecommendAppProtectedActivity.class);
        intent.putStringArrayListExtra("EXTRA_RECOMMEND_LOCK_APP_LIST", new ArrayList<>(apps));
        fragment.startActivity(intent);
        // setupAppLockIcon puts back the default listener, so this override handles a single tap.
        fragment.appLockIcon.postDelayed(new AppLockIconRefreshRunnable(this), 100);
    }
}
