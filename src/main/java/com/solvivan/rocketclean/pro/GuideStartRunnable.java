/*
 * Starts the guide animation 200 ms after onCreate posts it: the icon row shows while the
 * notification group fades in, and a start event is logged.
 */
package com.solvivan.rocketclean.pro;

final class GuideStartRunnable implements Runnable {

    final NotiOrganizerGuideActivity activity;

    GuideStartRunnable(NotiOrganizerGuideActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void run() {
        activity.horizontalIcons.playShowAnimation();
        activity.notificationGroup.playFadeInAnimation();
        Analytics.logEvent("NotiOrganizer_GuideAnim_Start");
    }
}
