/*
 * After the shield animation, it makes the notification header visible first and then collapses
 * the notification group, passing the header to the collapse animation.
 */
package com.solvivan.rocketclean.pro;

import android.view.View;

import com.bridazo.test.module.notificationorganizer.views.AnimatedShield;

final class ShieldAnimationListener implements AnimatedShield.OnAnimationFinishListener {

    final NotiOrganizerGuideActivity activity;

    ShieldAnimationListener(NotiOrganizerGuideActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onAnimationFinished() {
        activity.notificationHeader.setVisibility(View.VISIBLE);
        activity.notificationGroup.playCollapseAnimation(activity.notificationHeader);
    }
}
