/*
 * Shows the app lock page as a full-screen window through the window manager rather than as an
 * activity. The constructor inflates the page, binds it with this object as its unlock listener
 * and wraps it in an Overlay. showOverlay fills the page from AppLockProcessor's current package
 * and label, clears the PIN and intruder count, then adds the window. Unlock and dismiss callbacks
 * remove the window, and Overlay's added flag keeps addView and removeView paired, so repeated
 * show or close calls do nothing.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.bridazo.test.module.appprotect.lockscreen.LockAppView;

/**
 * The lock page as a window over the keyguard (an activity can't show there): the same page as
 * LockActivity, added to the window manager while shown.
 */
public class LockView implements LockAppView.UnlockListener {
    public interface Listener {
        void onUnlocked(String pkg);

        void onLockFailed(String pkg);
    }

    public final Overlay view;
    private final Listener listener;

    public LockView(Context context, Listener listener) {
        this.listener = listener;
        // Inflated with a null parent, so the page has no layout params until addView in open
        // supplies them.
        LockAppView page = (LockAppView) LayoutInflater.from(context).inflate(R.layout.app_lock_page, null);
        LockActivity.bindPage(page, this);
        view = new Overlay(context, page);
    }

    public void showOverlay() {
        AppLockProcessor processor = AppLockProcessor.getInstance();
        // The page is filled from whatever AppLockProcessor holds at this moment, so the processor
        // must already name the app being locked when this is called.
        view.page.lockedPackage = processor.packageName;
        view.page.lockedLabel = processor.appLabel;
        view.page.titleText.setText(processor.appLabel);
        reset();
        show();
    }

    public void show() {
        view.open();
    }

    public void onStarted() {
        view.page.resetPanel();
    }

    public void reset() {
        view.page.intrudeCount = 0;
        view.page.pinIndicator.clearInput();
    }

    @Override
    public void onPackageUnlocked(String pkg) {
        // The window is removed before the listener hears of the unlock, so the page is off screen
        // before the caller acts on it.
        view.close();
        listener.onUnlocked(pkg);
    }

    @Override
    public void onPackageRelocked(String pkg) {
        show();
    }

    @Override
    public void onPageDismissed() {
        view.close();
    }

    @Override
    public void runDeferred(Runnable action) {
        view.close();
        action.run();
    }

    /** The window holding the page. */
    public static final class Overlay {
        final LockAppView page;
        private final WindowManager windowManager;
        private boolean added;

        Overlay(Context context, LockAppView page) {
            this.page = page;
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }

        void open() {
            // Guards against adding the same view twice, which the window manager rejects with an
            // exception.
            if (added) {
                return;
            }
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED, PixelFormat.OPAQUE);
            windowManager.addView(page, params);
            added = true;
        }

        public void close() {
            if (added) {
                windowManager.removeView(page);
                added = false;
            }
        }
    }
}
