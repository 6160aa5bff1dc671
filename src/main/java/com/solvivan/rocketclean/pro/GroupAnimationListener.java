/*
 * Reacts to the notification group's animation callbacks. After the entrance it waits 300 ms and
 * starts the shield. After the collapse it slides the bottom panel up while lifting and shrinking
 * the content, and it starts the button flash once both animations end.
 */
package com.solvivan.rocketclean.pro;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;

import com.bridazo.test.module.notificationorganizer.views.AnimatedNotificationGroup;

final class GroupAnimationListener implements AnimatedNotificationGroup.OnAnimationFinishListener {

    final NotiOrganizerGuideActivity activity;

    GroupAnimationListener(NotiOrganizerGuideActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onEntranceFinished() {
        activity.handler.postDelayed(new ShieldDelayRunnable(this), 300L);
    }

    @Override
    public final void onCollapseFinished() {
        int rootHeight = activity.rootView.getHeight();
        // The panel starts just below the root's bottom edge and ends flush with it; with a 1600
        // px root and a 400 px panel it moves from 1600 to 1200 while fading in from 0.3 to 1.
        int bottomFinalY = rootHeight - activity.bottomPanel.getHeight();
        activity.bottomPanel.setY(rootHeight);

        PropertyValuesHolder bottomYHolder = PropertyValuesHolder.ofFloat("y", rootHeight, bottomFinalY);
        PropertyValuesHolder bottomAlphaHolder = PropertyValuesHolder.ofFloat("alpha", 0.3f, 1.0f);
        ObjectAnimator bottomAnim = ObjectAnimator.ofPropertyValuesHolder(activity.bottomPanel, bottomYHolder, bottomAlphaHolder);
        bottomAnim.addListener(new SlideInAnimatorListener(activity));

        // The content moves up by a dimension resource and scales to 95% of its current scale, so
        // a low-density scale of 0.9 ends at 0.855.
        int contentUpOffset = -(int) activity.getResources().getDimension(R.dimen.gu);
        float scaleX = activity.contentView.getScaleX();
        float scaleY = activity.contentView.getScaleY();

        PropertyValuesHolder contentYHolder = PropertyValuesHolder.ofFloat("translationY", 0, contentUpOffset);
        PropertyValuesHolder contentScaleXHolder = PropertyValuesHolder.ofFloat("scaleX", scaleX, scaleX * 0.95f);
        PropertyValuesHolder contentScaleYHolder = PropertyValuesHolder.ofFloat("scaleY", scaleY, scaleY * 0.95f);
        ObjectAnimator contentAnim = ObjectAnimator.ofPropertyValuesHolder(activity.contentView, contentYHolder,
                contentScaleXHolder, contentScaleYHolder);

        // Both animators share one 300 ms duration, and the set's end listener starts the flash
        // only after both have finished.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(bottomAnim, contentAnim);
        animatorSet.setDuration(300L);
        animatorSet.addListener(new SetEndAnimatorListener(activity));
        animatorSet.start();
    }
}
