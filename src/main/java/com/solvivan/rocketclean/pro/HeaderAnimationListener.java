/*
 * When the header animation finishes, it dismisses the notification group at once and hides the
 * icon row 200 ms later through HeaderDelayRunnable, which is posted on the icon view.
 */
package com.solvivan.rocketclean.pro;

import com.bridazo.test.module.notificationorganizer.views.AnimatedNotificationHeader;

final class HeaderAnimationListener implements AnimatedNotificationHeader.OnHeaderAnimationFinishListener {

    final NotiOrganizerGuideActivity activity;

    HeaderAnimationListener(NotiOrganizerGuideActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onHeaderAnimationFinished() {
        activity.notificationGroup.playDismissAnimation();
        activity.horizontalIcons.postDelayed(new HeaderDelayRunnable(this), 200L);
    }
}
