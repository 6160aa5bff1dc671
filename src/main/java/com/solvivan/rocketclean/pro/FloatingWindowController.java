/*
 * Keeps a floating ball overlay window in step with the user's float-ball switch. The private
 * constructor runs once through InstanceHolder: it gets the WindowManager, registers a
 * ContentObserver on the switch's settings URI and syncs once. Every later change to that URI
 * calls updateFloatingView again on the main thread. floatingView is the shared state and is null
 * whenever no ball is attached.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.database.ContentObserver;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;

public final class FloatingWindowController {
    // --------------------- Data Members ---------------------
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private FloatingBallView floatingView;
    private FloatingWindowController() {
        windowManager = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        // With notifyForDescendants set to true, changes to URIs beneath the switch URI also
        // trigger a sync.
        AppContext.getContext().getContentResolver().registerContentObserver(
            BoostSettings.getFloatBallSwitchUri(),
            true,
            new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                @SuppressWarnings("MissingSuperCall")
                public final void onChange (final boolean selfChange) {
                    updateFloatingView();
                }
            }
        );
        // Syncing here shows the ball at once if the switch is already on, without waiting for a
        // change.
        updateFloatingView();
    }

    // --------------------- Logic ---------------------
    final void updateFloatingView() {
        // Both the remote flag and the overlay permission must hold. Otherwise nothing is added or
        // removed, so a ball already shown stays up if the flag later turns off.
        if (RemoteConfig2.getBoolean("topic-1533361549836-527", "if_open", false) &&
            PermissionUtils.hasOverlayPermission(AppContext.getContext())) {
            final boolean shouldShowFloatingView = BoostSettings.isFloatBallSwitchOn();
            // A non-null floatingView is the only record of "showing". It is cleared if
            // addView below throws.
            final boolean isShowingFloatingView = floatingView != null;
            if (shouldShowFloatingView) {
                if (!isShowingFloatingView) {
                    // The screen size is used only to place a new ball: at the right edge (x =
                    // width − ballWidth) and halfway down. For example, a 120 px ball on a
                    // 1080×1920 screen starts at x 960, y 960.
                    int screenWidth = windowManager.getDefaultDisplay().getWidth();
                    int screenHeight = windowManager.getDefaultDisplay().getHeight();
                    if (floatingView == null) {
                        floatingView = new FloatingBallView(AppContext.getContext());
                        // layoutParams outlives a failed addView, so a retry keeps the earlier
                        // position; only a removal clears it.
                        if (layoutParams == null) {
                            layoutParams = new WindowManager.LayoutParams();
                            // Apps targeting Android O or later must use TYPE_APPLICATION_OVERLAY
                            // for overlays, and TYPE_SYSTEM_ALERT covers older releases.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                            } else {
                                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                            }
                            layoutParams.format = PixelFormat.RGBA_8888;
                            // Touches outside the ball pass to the windows below, the ball never
                            // takes key focus, and it may extend past the screen edges.
                            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
                            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                            layoutParams.width = floatingView.ballWidth;
                            layoutParams.height = floatingView.ballHeight;
                            layoutParams.x = screenWidth - floatingView.ballWidth;
                            layoutParams.y = screenHeight / 2;
                        }
                    }
                    floatingView.setParams(layoutParams);
                    try {
                        windowManager.addView(floatingView, layoutParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                        floatingView = null;
                    }
                }
            } else {
                if (isShowingFloatingView) {
                    try {
                        windowManager.removeView(floatingView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Both are cleared even when removeView threw, so the next show builds a new
                    // view and a new position.
                    floatingView = null;
                    layoutParams = null;
                }
            }
        }
    }

    // --------------------- Singleton ---------------------
    public static final class InstanceHolder {
        /**
         * The holder defers construction, and with it the observer registration and the first
         * sync, until instance is first read.
         */
        public static FloatingWindowController instance = new FloatingWindowController();
    }
}
