package com.solvivan.rocketclean.pro;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.Set;

/**
 * The close button acts like the popup text: it dismisses the popup, opens RecommendAppProtectedActivity
 * with the same list, and restores the icon after 100 ms.
 */
final class PopupCloseClickListener implements View.OnClickListener {
    final MainPageFragment2 fragment;
    final Set apps;

    PopupCloseClickListener(MainPageFragment2 fragment, Set set) {
        this.fragment = fragment;
        this.apps = set;
    }

    @Override
    public void onClick(View v) {
        fragment.popupWindow.dismiss();
        Intent intent = new Intent(fragment.activity, com.bridazo.test.module.appprotect.RecommendAppProtectedActivity.class);
        intent.putStringArrayListExtra("EXTRA_RECOMMEND_LOCK_APP_LIST", new ArrayList<>(apps));
        fragment.startActivity(intent);
        fragment.appLockIcon.postDelayed(new PopupCloseRefreshRunnable(this), 100);
    }
}
