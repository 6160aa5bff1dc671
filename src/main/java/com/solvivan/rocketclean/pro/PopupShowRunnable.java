/*
 * Shows the recommendation popup anchored to the app lock icon, shifted up by 1.25 icon heights (a
 * 40 px icon gives -50); skipped if the activity is finishing.
 */
package com.solvivan.rocketclean.pro;

final class PopupShowRunnable implements Runnable {
    final MainPageFragment2 fragment;

    PopupShowRunnable(MainPageFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.activity.isFinishing()) {
            try {
                fragment.popupWindow.showAsDropDown(fragment.appLockIcon, 0, (int) -(fragment.appLockIcon.getMeasuredHeight() * 1.25f));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
