/*
 * Sizes the notification list and the shield from the content frame's measured size once a layout
 * pass has run, because the frame's width and height read before layout are zero. onCreate
 * registers it, and it unregisters itself on its first callback, so the sizing is done once.
 */
package com.solvivan.rocketclean.pro;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

final class ContentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final NotiOrganizerGuideActivity activity;

    ContentLayoutListener(NotiOrganizerGuideActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onGlobalLayout() {
        // removeOnGlobalLayoutListener exists only from API 16; older releases have only the
        // deprecated removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= 16) {
            activity.contentFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            activity.contentFrame.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

        final int contentWidth = activity.contentFrame.getWidth();
        final int contentHeight = activity.contentFrame.getHeight();

        final float widthRatio = 0.94f;
        final float heightRatio = 0.75f;

        // For a 1000 x 800 frame, the list becomes 940 x 600 at x 25, y 80, and the shield becomes
        // 300 x 240; the int casts drop any fractions.
        RelativeLayout.LayoutParams listParam = new RelativeLayout.LayoutParams((int) (contentWidth * widthRatio),
                (int) (contentHeight * heightRatio));

        activity.notificationList.setX(contentWidth * 0.025f);
        activity.notificationList.setY(contentHeight * 0.1f);

        activity.notificationList.setLayoutParams(listParam);

        RelativeLayout.LayoutParams shieldParams = (RelativeLayout.LayoutParams) activity.shieldView.getLayoutParams();
        shieldParams.width = (int) (contentWidth * 0.3f);
        shieldParams.height = (int) (contentHeight * 0.3f);
        activity.shieldView.setLayoutParams(shieldParams);
    }
}
