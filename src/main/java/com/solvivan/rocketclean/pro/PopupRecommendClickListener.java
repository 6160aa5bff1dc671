package com.solvivan.rocketclean.pro;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.Set;

/**
 * Dismisses the popup and opens RecommendAppProtectedActivity with the recommended packages. After 100 ms
 * it restores the normal icon and listener, so the override lasts for one use.
 */
final class PopupRecommendClickListener implements View.OnClickListener {
    final MainPageFragment2 fragment;
    final Set apps;

    PopupRecommendClickListener(MainPageFragment2 fragment, Set set) {
        this.fragment = fragment;
        this.apps = set;
    }

    @Override
    public void onClick(View v) {
        fragment.popupWindow.dismiss();
        Intent intent = new Intent(fragment.activity, com.bridazo.test.module.appprotect.RecommendAppProtectedActivity.class);
        intent.putStringArrayListExtra("EXTRA_RECOMMEND_LOCK_APP_LIST", new ArrayList<>(apps));
        fragment.startActivity(intent);
        fragment.appLockIcon.postDelayed(new PopupRecommendRefreshRunnable(this), 100);
    }
}
