package com.solvivan.rocketclean.pro;

import android.view.accessibility.AccessibilityEvent;

/**
 * Receives HSAccessibilityService's lifecycle and events once registered with
 * HSAccessibilityService.registerCallback.
 */
public interface AccessibilityCallback {
    void onServiceAvailable();

    void onAccessibilityEvent(AccessibilityEvent event);

    void onServiceStatusChanged(int status, String message);
}
